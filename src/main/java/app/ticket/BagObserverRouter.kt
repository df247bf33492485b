package app.ticket

import androidx.lifecycle.Observer

/**
 * Observer that forwards every observed value to [callback].
 * [selector] only tells the registering call sites apart.
 */
class BagObserverRouter(
    private val selector: Int,
    private val callback: (value: Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Selector 0 and any other value make the same call, once per emission.
        when (selector) {
            0 -> with(callback) { this(t) }
            else -> with(callback) { this(t) }
        }
    }
}
