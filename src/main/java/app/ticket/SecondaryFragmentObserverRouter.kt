/*
 * Has the same shape as FragmentObserverRouter but with branches for selectors 0 through 18 plus
 * else. Each branch invokes the callback with the observed value as it is, so the stored selector
 * never changes the outcome.
 */
package app.ticket

import androidx.lifecycle.Observer

/**
 * Observer that forwards every observed value to [callback].
 * [selector] only tells the registering call sites apart.
 */
class SecondaryFragmentObserverRouter(
    private val selector: Int,
    private val callback: (value: Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Any selector outside 0 to 18 lands in else and still reaches the callback, so no change
        // is dropped here.
        when (selector) {
            0 -> with(callback) {
                this(t)
            }
            1 -> with(callback) { this(t) }
            2 -> with(callback) { this(t) }
            3 -> with(callback) { this(t) }
            4 -> with(callback) { this(t) }
            5 -> with(callback) { this(t) }
            6 -> with(callback) { this(t) }
            7 -> with(callback) { this(t) }
            8 -> with(callback) { this(t) }
            9 -> with(callback) { this(t) }
            10 -> with(callback) { this(t) }
            11 -> with(callback) { this(t) }
            12 -> with(callback) { this(t) }
            13 -> with(callback) { this(t) }
            14 -> with(callback) { this(t) }
            15 -> with(callback) { this(t) }
            16 -> with(callback) { this(t) }
            17 -> with(callback) { this(t) }
            18 -> with(callback) { this(t) }
            else -> with(callback) { this(t) }
        }
    }
}
