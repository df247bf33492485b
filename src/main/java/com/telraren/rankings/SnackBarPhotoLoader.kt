/*
 * Loads a possibly null signed photo URL into the snack bar's secondIcon, scaled to fill and then
 * cut to a circle; a null URL or a failed load leaves the user placeholder.
 */
package com.telraren.rankings

import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.PhotoSignedURL
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.CenterCrop

// Loads the user's photo into the snack bar, cropped to a circle.
internal class SnackBarPhotoLoader(val snackBar: RankingScrollSnackBar) :
    Function1<PhotoSignedURL?, Unit> {
  override fun invoke(signedURL: PhotoSignedURL?) {
    Glide.with(snackBar.binding.secondIcon)
        .load(signedURL?.signedUrl)
        .placeholder(R.drawable.ic_user_placeholder)
        .error(R.drawable.ic_user_placeholder)
        .transform(CenterCrop(), CircleCrop())
        .into(snackBar.binding.secondIcon)
  }
}
