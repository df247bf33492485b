/*
 * Forwards each value that LiveData delivers to the given callback, whatever the value of type.
 */
package navargs

import androidx.lifecycle.Observer

class FunctionObserver<T>(
    val type: Int,
    val callback: (T) -> Unit
) :
    Observer<T> {
    override fun onChanged(it: T) {
        when (type) {
            0 -> callback(it)
            else -> callback(it)
        }
    }

}
