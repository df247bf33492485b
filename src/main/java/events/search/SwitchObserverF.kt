/*
 * LiveData Observer that passes every value to callback; both type branches make the same call.
 */
package events.search

import androidx.lifecycle.Observer

class SwitchObserverF<T>(val type: Int, val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        when (type) {
            0 -> callback.invoke(t)
            else -> callback.invoke(t)
        }
    }
}
