package com.telraren.ui.profile.fragments

import android.graphics.Bitmap
import fd.a_2
import fd.d_2
import fd.e_2
import z5.b_2

/**
 * Only mutates the passed a_2; nothing is returned.
 */
object CompressSmallImage : (a_2) -> Unit {
    // Compression settings for the small profile image, written as JPEG
    override fun invoke(compression: a_2) {
        compression.a(e_2(127, 127))
        compression.a.add(d_2())
        // JPEG has no alpha channel, so transparent areas are not kept.
        b_2.q(compression, Bitmap.CompressFormat.JPEG)
    }
}
