/*
 * Wraps a click handler so that a click less than one second after the last accepted click is
 * dropped. Dropped clicks don't restart the window, and elapsedRealtime ignores wall-clock
 * changes.
 */
package app.ui.common

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(private val handler: (View) -> Unit) : View.OnClickListener {

    private var lastClickTime: Long = 0
    private val DEBOUNCE_INTERVAL_MS = 1000

    override fun onClick(v: View) {

        if (SystemClock.elapsedRealtime() - lastClickTime < DEBOUNCE_INTERVAL_MS) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()

        handler(v)
    }
}
