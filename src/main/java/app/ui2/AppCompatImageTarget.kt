package app.ui2

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Shows a loaded bitmap as a circle with a [borderColor] border [borderSizePx] wide.
 */
class AppCompatImageTarget(
    image: AppCompatImageView,
    private val borderSizePx: Float,
    private val borderColor: Int
) : BitmapImageViewTarget(image) {
    override fun setResource(resource: Bitmap?) {
        if (resource == null) {
            super.setResource(null)
            return
        }
        val drawable = RoundedBitmapDrawableFactory.create(
            view.resources, CircleBitmapHelper.createCircularBitmap(resource, borderSizePx, borderColor)
        )
        drawable.isCircular = true
        view.setImageDrawable(drawable)
    }
}
