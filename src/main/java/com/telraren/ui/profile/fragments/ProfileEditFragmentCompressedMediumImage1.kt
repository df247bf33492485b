package com.telraren.ui.profile.fragments

import android.graphics.Bitmap
import fd.a_2
import fd.d_2
import fd.e_2
import kotlin.jvm.internal.Lambda
import z5.b_2

internal object ProfileEditFragmentCompressedMediumImage1 : Lambda<Unit>(1), Function1<a_2, Unit> {
    override fun invoke(compress: a_2) {

        // Same steps as the large variant except the 380 pair; keep the two in step.
        compress.a(e_2(380, 380))
        d_2().let { compress.a.add(it) }
        b_2.q(compress, Bitmap.CompressFormat.JPEG)
    }
}
