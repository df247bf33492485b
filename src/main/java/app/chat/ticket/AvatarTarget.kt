package app.chat.ticket

import android.graphics.Bitmap
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Shows the loaded chat room logo in the logo view of [holder], cropped to a circle.
 */
class AvatarTarget(
    private val holder: ChatRoomAdapter.ChatRoomViewHolder
) : BitmapImageViewTarget(holder.binding.ivLogo) {
    override fun setResource(resource: Bitmap?) {
        if (resource == null) {
            super.setResource(null)
            return
        }
        val drawable = RoundedBitmapDrawableFactory.create(holder.binding.ivLogo.resources, resource)
        drawable.isCircular = true
        view.setImageDrawable(drawable)
    }
}
