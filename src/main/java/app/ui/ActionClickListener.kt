/*
 * Wraps a no-argument action as a click listener; each click runs that action, for kind 0 and any
 * other kind alike.
 */
package app.ui

import android.view.View

internal class ActionClickListener : View.OnClickListener {
    private val action: () -> Unit
    private val kind: Int

    constructor(action: () -> Unit, kind: Int) {
        this.action = action
        this.kind = kind
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> action()
            else -> action()
        }
    }
}
