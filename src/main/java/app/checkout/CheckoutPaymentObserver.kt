/*
 * Forwards each observed value to the given function; the kind switch makes no difference, as all
 * branches make the identical call.
 */
package app.checkout

import androidx.lifecycle.Observer

class CheckoutPaymentObserver<T>(
    private val kind: Int,
    private val function: (T) -> Unit,
) : Observer<T> {
    override fun onChanged(value: T) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            3 -> function(value)
            else -> function(value)
        }
    }
}
