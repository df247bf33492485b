/*
 * Clickable span that forwards each tap to its owner view holder's onTermsClick callback.
 */
package app.ui.terms

import android.text.style.ClickableSpan
import android.view.View

class TermsLinkSpan(
    val owner: TermsViewHolder,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        owner.onTermsClick.invoke()
    }
}
