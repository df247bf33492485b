/*
 * Provides a property delegate that builds a fragment's view binding on first read, caches it and
 * drops the cache when the observed view lifecycle reaches onDestroy.
 */
package com.telraren

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

fun <T : ViewBinding> Fragment.viewBinding(viewBinder: (View) -> T) = ViewBindingDelegate(this, viewBinder)

class ViewBindingDelegate<T : ViewBinding>(private val fragment: Fragment, private val viewBinder: (View) -> T) : DefaultLifecycleObserver {
    private var binding: T? = null

    public override fun onDestroy(owner: LifecycleOwner) {
        this.binding = null
    }

    // requireView throws if the fragment has no view yet. The binding is cached, and the observer
    // added, only when the view lifecycle is at least INITIALIZED; otherwise each read builds a
    // fresh binding.
    public final operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        var viewBinding = this.binding
        if (viewBinding == null) {
            val fragment = this.fragment
            val view = fragment.requireView()
            viewBinding = viewBinder.invoke(view)
            if (fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                fragment.viewLifecycleOwner.lifecycle.addObserver(this)
                this.binding = viewBinding
            }
        }
        return viewBinding
    }
}
