package glideoptions

import com.bumptech.glide.request.RequestOptions

object GlideOptionsFactory {
    @JvmStatic
    fun create(): RequestOptions = app.imageoptions.GlideOptionsFactory.options()
}
