/*
 * Forwards link clicks to listener after clearing the TextView's selection.
 */
package onboarding

import android.text.Selection
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class ClickableLinkSpan(
    val listener: View.OnClickListener
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val view = widget as TextView
        val linkSpanned = view.text
        // Collapses the selection to offset 0. The cast requires the TextView's text to be
        // Spannable.
        Selection.setSelection(linkSpanned as Spannable, 0)
        view.invalidate()
        listener.onClick(widget)
    }
}
