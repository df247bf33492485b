package app.auth.navigation

import androidx.lifecycle.Observer

/**
 * Observer that hands each value it receives unchanged to callback.
 */
class ValueObserver<T>(
    val kind: Int,
    val callback: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
