/*
 * Adapts a plain function into a LiveData Observer that receives each value.
 */
package events.search

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        function.invoke(t)
    }
}
