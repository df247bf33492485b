/*
 * Forwards every click to the supplied callback, because the selector's two branches make the same
 * call.
 */
package app.clicks

import android.view.View

class FunctionClickListener(
    private val selector: Int,
    private val userFeedback: (View) -> Unit,
) : View.OnClickListener {

    override fun onClick(view: View) = when (selector) {
        0 -> userFeedback.invoke(view)
        else-> userFeedback.invoke(view)
    }
}
