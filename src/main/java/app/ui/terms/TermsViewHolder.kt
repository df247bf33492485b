/*
 * View holder that shows the checkout terms text and makes the link substring inside it clickable
 * through TermsLinkSpan, which calls back into onTermsClick; all setup runs once, at construction.
 */
package app.ui.terms

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telraren.R

class TermsViewHolder(
    view: View,
    val onTermsClick: () -> Unit
) : RecyclerView.ViewHolder(view) {

    init {
        val termsTextView = view.findViewById<TextView>(R.id.tv_terms_and_conditions)
        val linkText = itemView.resources.getString(R.string.checkout_terms_and_conditions_link_text)
        val spannableString = SpannableString(itemView.resources.getString(R.string.checkout_terms_and_conditions))
        // indexOf finds only the first match and returns -1 when the link text is absent, in which
        // case the text is shown with no clickable part.
        val linkStartPosition = spannableString.indexOf(linkText)
        if (linkStartPosition > -1) {
            spannableString.setSpan(
                TermsLinkSpan(owner = this),
                linkStartPosition,
                linkStartPosition + linkText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        termsTextView.text = spannableString
        // Without LinkMovementMethod, taps on the span would never reach ClickableSpan.onClick.
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
