package com.telraren.ui.profile.fragments

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.DefaultConstraint
import id.zelory.compressor.constraint.ResolutionConstraint
import id.zelory.compressor.constraint.format

/**
 * Only mutates the passed Compression; nothing is returned.
 */
object CompressSmallImage : (Compression) -> Unit {
    // Compression settings for the small profile image, written as JPEG
    override fun invoke(compression: Compression) {
        compression.constraint(ResolutionConstraint(127, 127))
        compression.constraint(DefaultConstraint())
        // JPEG has no alpha channel, so transparent areas are not kept.
        compression.format(Bitmap.CompressFormat.JPEG)
    }
}
