/*
 * Forwards every LiveData value to the callback; both branches make the same call, so kind never
 * changes what happens.
 */
package app.auth.navigation

import androidx.lifecycle.Observer

class LiveDataObserver(private val kind: Int, private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(kind) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 -> callback(t)
            else -> callback(t)
        }
    }
}
