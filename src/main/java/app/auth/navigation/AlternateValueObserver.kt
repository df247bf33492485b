package app.auth.navigation

import androidx.lifecycle.Observer

/**
 * Observer that hands each received value unchanged to callback; onChanged does not consult kind.
 */
class AlternateValueObserver<T>(
    val kind: Int,
    val callback: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
