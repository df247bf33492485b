package com.telraren.roadmap.model

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Shows the loaded profile photo of [holder] cropped to a circle.
 */
class AvatarImageTarget(
    private val holder: UserActivityViewHolder,
    private val context: Context,
    imageView: ImageView
) : BitmapImageViewTarget(imageView) {
    override fun setResource(resource: Bitmap?) {
        if (resource == null) {
            super.setResource(null)
            return
        }
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
        drawable.isCircular = true
        view.setImageDrawable(drawable)
    }
}
