package com.telraren.ui.profile.fragments

import b1.e_2
import com.bumptech.glide.Glide
import com.telraren.R
import app.profile.Dimens
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import k0.c_2
import t0.i_2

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
        val circularTransformation = c_2(i_2(), RoundedCornersTransformation(Dimens.ITEM_SIZE_PX, RoundedCornersTransformation.CornerType.ALL))

        // requireContext throws IllegalStateException once the fragment is detached, so invoke
        // only while it is attached and its binding exists.
        Glide.with(fragment.requireContext())
            .load(uri)
            .apply(
                e_2()
                    .E(circularTransformation, true)
            )
            .i(R.drawable.ic_portrait)
            .s(R.drawable.ic_portrait)
            .into(fragment.binding.closeIcon)
    }
}
