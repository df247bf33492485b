package app.main.listeners

import androidx.lifecycle.Observer

/**
 * Generic Observer wrapper that forwards LiveData changes to a lambda.
 *
 * Usage: LambdaObserver { data -> /* your logic */ }
 */
internal class LambdaObserver(
    private val callback: (Any?) -> Unit
) : Observer<Any?> {
    /**
     * Every value, including null, is forwarded to the callback unchanged.
     */
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
