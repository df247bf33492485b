package imageoptions

import com.bumptech.glide.request.RequestOptions

object GlideOptionsFactory {
    @JvmStatic
    fun photoOptions(): RequestOptions = app.imageoptions.GlideOptionsFactory.options()
}
