/*
 * Wraps a no-argument callback as a click listener; every mode value runs the same action on
 * click.
 */
package app.chat.ticket

import android.view.View

class ActionClickListener(val action: Function0<Unit>,
        val mode: Int
): View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> action.invoke()
            1 -> action.invoke()
            else -> action.invoke()
        }
    }
}
