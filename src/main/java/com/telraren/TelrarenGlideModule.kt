package com.telraren

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import qe.s_2
import app.modules.a_2

/**
 * Image requests go through an OkHttpUrlLoader whose factory wraps the client obtained here.
 */
class TelrarenGlideModule : a_2() {

    override fun b(context: Context, glide: Glide, registry: Registry) {
        val okHttpClient = s_2.a_2()
        registry.l(OkHttpUrlLoader.Factory(s_2(okHttpClient)))
    }
}
