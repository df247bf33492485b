/*
 * LiveData Observer that passes every value to callback; both branches of the type switch make the
 * same call.
 */
package events.search

import androidx.lifecycle.Observer

class SwitchObserverG<T>(private val type: Int, private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        when (type) {
            0 -> callback.invoke(t)
            else -> callback.invoke(t)
        }
    }
}
