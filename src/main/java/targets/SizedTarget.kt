package targets

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** A Glide target of a fixed size that hands the loaded resource, and its clearing, to two callbacks. */
abstract class SizedTarget<T : Any>(width: Int, height: Int) : CustomTarget<T>(width, height) {

    abstract fun onLoaded(resource: T)

    abstract fun onCleared(placeholder: Drawable?)

    override fun onResourceReady(resource: T, transition: Transition<in T>?) = onLoaded(resource)

    override fun onLoadCleared(placeholder: Drawable?) = onCleared(placeholder)
}
