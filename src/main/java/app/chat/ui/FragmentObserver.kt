/*
 * Forwards every value it observes to the listener it was built with. Each branch of the when,
 * including else, calls listener with the value unchanged.
 */
package app.chat.ui

import androidx.lifecycle.Observer

/**
 * Observer shared by several fragments; [type] tells which fragment created it.
 */
private class FragmentObserver(
    private val type: Int,
    private val listener: (Any?) -> Unit
) :
    Observer<Any?> {
    /**
     * A null value is passed straight through, since the listener takes Any?.
     */
    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                listener(it)
            }
            1 -> {
                listener(it)
            }
            2 -> {
                listener(it)
            }
            3 -> {
                listener(it)
            }
            4 -> {
                listener(it)
            }
            5 -> {
                listener(it)
            }
            6 -> {
                listener(it)
            }
            7 -> {
                listener(it)
            }
            8 -> {
                listener(it)
            }
            9 -> {
                listener(it)
            }
            10 -> {
                listener(it)
            }
            11 -> {
                listener(it)
            }
            12 -> {
                listener(it)
            }
            13 -> {
                listener(it)
            }
            else -> {
                // Any type outside 0 to 13, negatives included, lands here and gets the same
                // forwarding as the numbered cases.
                listener(it)
            }
        }
    }
}
