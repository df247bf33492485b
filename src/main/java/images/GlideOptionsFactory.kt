package images

import com.bumptech.glide.request.RequestOptions

object GlideOptionsFactory {
    @JvmStatic
    fun requestOptions(): RequestOptions = app.imageoptions.GlideOptionsFactory.options()
}
