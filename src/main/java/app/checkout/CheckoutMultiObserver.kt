/*
 * Adapts a function to a LiveData Observer: each change is passed straight to it, and every kind
 * value, listed or not, leads to the same call.
 */
package app.checkout

import androidx.lifecycle.Observer

class CheckoutMultiObserver<T>(
    private val kind: Int,
    private val function: (T) -> Unit,
) : Observer<T> {
    override fun onChanged(value: T) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            3 -> function(value)
            4 -> function(value)
            5 -> function(value)
            else -> function(value)
        }
    }
}
