/*
 * Passes every changed value to function; kind selects a branch, but each branch calls function
 * the same way.
 */
package app.checkout

import androidx.lifecycle.Observer

class CheckoutSheetObserver<T>(
    private val kind: Int,
    private val function: (T) -> Unit,
) : Observer<T> {
    override fun onChanged(value: T) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            else -> function(value)
        }
    }
}
