/*
 * Loads a friend's photo from its signed URL as a bitmap and hands it to a FriendPhotoTarget bound
 * to targetIcon, which makes it circular.
 */
package com.telraren.getcoins

import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.PhotoSignedURL
import images.GlideOptionsFactory
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class FriendPhotoLoader(val fragment: CoinSliderFragment) : Lambda<Unit>(
    1
), Function1<PhotoSignedURL?, Unit> {
    override fun invoke(it: PhotoSignedURL?) {
        Glide.with(fragment.requireContext())
            .asBitmap()
            .load(it?.signedUrl)
            .placeholder(R.drawable.ic_user_no_image)
            .error(R.drawable.ic_user_no_image)
            .apply(GlideOptionsFactory.requestOptions())
            .into(FriendPhotoTarget(fragment, fragment.binding.targetIcon))
    }
}
