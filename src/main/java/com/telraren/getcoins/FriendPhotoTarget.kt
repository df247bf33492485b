/*
 * A Glide target that shows a loaded bitmap as a circular drawable in the fragment's targetIcon.
 */
package com.telraren.getcoins

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.target.BitmapImageViewTarget

class FriendPhotoTarget(
    val fragment: CoinSliderFragment,
    pView: AppCompatImageView
) : BitmapImageViewTarget(
    pView
) {
    override fun setResource(resource: Bitmap?) {
        // The update waits until the fragment is at least started, so a bitmap that arrives
        // earlier is applied later. A null resource clears the image.
        fragment.lifecycleScope.launchWhenStarted {
            fragment.binding.targetIcon.setImageDrawable(if (resource != null) {
                RoundedBitmapDrawableFactory.create(fragment.resources, resource).apply {
                    isCircular = true
                }
            } else {
                null
            })
        }
    }
}
