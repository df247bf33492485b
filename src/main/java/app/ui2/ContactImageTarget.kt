package app.ui2

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Shows a loaded contact photo as a circle with a white border [borderSizePx] wide.
 */
class ContactImageTarget(image: ImageView, private val borderSizePx: Float) : BitmapImageViewTarget(image) {
    override fun setResource(resource: Bitmap?) {
        if (resource == null) {
            super.setResource(null)
            return
        }
        val drawable = RoundedBitmapDrawableFactory.create(
            view.resources, CircleBitmapHelper.createCircularBitmap(resource, borderSizePx, Color.WHITE)
        )
        drawable.isCircular = true
        view.setImageDrawable(drawable)
    }
}
