/*
 * Passes each observed value straight to the callback; kind is checked but every branch calls it
 * alike.
 */
package app.auth.navigation

import androidx.lifecycle.Observer

class NameBirthDateObserver(private val kind: Int, private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(kind) {
            0, 1, 2, 3 -> callback(t)
            else -> callback(t)
        }
    }
}
