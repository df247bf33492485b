/*
 * Forwards every value it observes, null included, straight to the callback, whatever kind it was
 * given.
 */
package app.events.location

import androidx.lifecycle.Observer

public class LiveDataObserver(
  private val kind: Int,
  private val callback: Function1<Any?,
      Unit>,
) : Observer<Any?> {
  public override fun onChanged(it: Any?) {
    if (kind == 0) {
      callback.invoke(it)
    } else {
      callback.invoke(it)
    }
  }
}
