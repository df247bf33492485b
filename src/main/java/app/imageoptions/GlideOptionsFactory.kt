package app.imageoptions

import com.bumptech.glide.request.RequestOptions

/**
 * Request options shared by the photo loads into bitmap targets: the picture is center-cropped
 * to the target's size.
 */
object GlideOptionsFactory {
    @JvmStatic
    fun options(): RequestOptions = RequestOptions.centerCropTransform()
}
