/*
 * LiveData Observer that hands each new value to function, whatever kind holds.
 */
package app.checkout

import androidx.lifecycle.Observer

class CheckoutTicketsObserver<T>(
    private val kind: Int,
    private val function: (T) -> Unit,
) : Observer<T> {

    override fun onChanged(value: T) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            else -> function(value)
        }
    }
}
