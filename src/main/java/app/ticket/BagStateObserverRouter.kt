package app.ticket

import androidx.lifecycle.Observer

/**
 * Observer that forwards every observed value to [callback].
 * [selector] only tells the registering call sites apart.
 */
class BagStateObserverRouter(
    private val selector: Int,
    private val callback: (value: Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Selectors 0, 1 and any other value all forward the value once.
        when (selector) {
            0 -> with(callback) { this(t) }
            1 -> with(callback) { this(t) }
            else -> with(callback) { this(t) }
        }
    }
}
