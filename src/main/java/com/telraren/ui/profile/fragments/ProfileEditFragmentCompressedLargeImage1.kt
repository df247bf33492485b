package com.telraren.ui.profile.fragments

import android.graphics.Bitmap
import fd.a_2
import fd.d_2
import fd.e_2
import kotlin.jvm.internal.Lambda
import z5.b_2

internal object ProfileEditFragmentCompressedLargeImage1 : Lambda<Unit>(1), Function1<a_2, Unit> {
    override fun invoke(compress: a_2) {

        // Same steps as the medium variant except the 1024 pair; keep the two in step.
        compress.a(e_2(1024, 1024))
        d_2().let { compress.a.add(it) }
        b_2.q(compress, Bitmap.CompressFormat.JPEG)
    }
}
