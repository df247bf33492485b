/*
 * Turns a possibly null signed photo URL into an image request for a ranking row: each invoke
 * loads it into the row's arrowIcon, center-cropped with rounded corners. Since placeholder and
 * error share one drawable, a null URL or a failed load both leave the user placeholder.
 */
package com.telraren.rankings

import android.util.TypedValue
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.PhotoSignedURL
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

// Loads a ranked user's photo into the row with rounded corners.
internal class RankedUserPhotoLoader(val viewHolder: RankingAdapter.RankedUserViewHolder) :
    Function1<PhotoSignedURL?, Unit> {
  override fun invoke(signedURL: PhotoSignedURL?) {
    val binding = viewHolder.binding
    // The corner radius is 10 dp converted to pixels and truncated, e.g. 26 px at density 2.625.
    Glide.with(binding.arrowIcon)
        .load(signedURL?.signedUrl)
        .placeholder(R.drawable.ic_user_placeholder)
        .error(R.drawable.ic_user_placeholder)
        .transform(
            CenterCrop(),
            RoundedCorners(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        binding.root.context.resources.displayMetrics)
                    .toInt()))
        .into(binding.arrowIcon)
  }
}
