package app.main.listeners

import androidx.lifecycle.Observer

/**
 * Generic observer that handles data with mode-based callback invocation.
 *
 * @property mode Determines which code path to execute
 * @property callback Lambda to invoke with the observed data
 */
internal class ForwardingObserver(
    private val mode: Int,
    private val callback: (Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        // Every mode value, including 0, forwards the value to the callback unchanged.
        when (mode) {
            0 -> {
                callback(o)
            }
            else -> {
                callback(o)
            }
        }
    }
}
