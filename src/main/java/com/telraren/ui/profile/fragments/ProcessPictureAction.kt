package com.telraren.ui.profile.fragments

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.telraren.R
import app.profile.Dimens
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Handles the action of processing a picture.
 *
 * This class takes a picture location as input and uses Glide to load the image into the
 * profile picture ImageView with rounded corners.
 *
 * @property fragment The ProfileEditFragment instance
 */
class ProcessPictureAction(
    private val fragment: ProfileEditFragment
) : (String) -> Unit {

    override fun invoke(uri: String) {
        // All four corners are rounded by the same radius, Dimens.ITEM_SIZE_PX.
        val circularTransformation = MultiTransformation(CenterCrop(), RoundedCornersTransformation(Dimens.ITEM_SIZE_PX, 0, RoundedCornersTransformation.CornerType.ALL))

        // requireContext throws IllegalStateException once the fragment is detached, so invoke
        // only while it is attached and its binding exists.
        Glide.with(fragment.requireContext())
            .load(uri)
            .apply(
                RequestOptions()
                    .transform(circularTransformation)
            )
            .placeholder(R.drawable.ic_portrait)
            .error(R.drawable.ic_portrait)
            .into(fragment.binding.closeIcon)
    }
}
