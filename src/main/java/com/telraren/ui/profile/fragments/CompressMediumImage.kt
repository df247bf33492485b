/*
 * Sets up a Compressor Compression to fit the image within 380 by 380 pixels, add the library's
 * default constraint and write JPEG, as a function that can be passed where a
 * Compression-configuring lambda is expected.
 */
package com.telraren.ui.profile.fragments

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.DefaultConstraint
import id.zelory.compressor.constraint.ResolutionConstraint
import kotlin.jvm.internal.Lambda
import id.zelory.compressor.constraint.format

internal object CompressMediumImage : Lambda<Unit>(1), Function1<Compression, Unit> {
    override fun invoke(compress: Compression) {

        compress.constraint(ResolutionConstraint(380, 380))
        DefaultConstraint().let { compress.constraint(it) }
        compress.format(Bitmap.CompressFormat.JPEG)
    }
}
