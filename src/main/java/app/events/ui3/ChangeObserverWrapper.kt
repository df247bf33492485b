/*
 * Passes every observed value straight to the callback; selectors 0, 1 and any other value all
 * make the same call.
 */
package app.events.ui3

import androidx.lifecycle.Observer

class ChangeObserverWrapper(private val selector: Int, private val userFeedback: (Any?) -> Unit) :
    Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (selector) {
            0 -> userFeedback.invoke(it)
            1 -> userFeedback.invoke(it)
            else -> userFeedback.invoke(it)
        }
    }
}
