/*
 * Colors the first occurrence of highlightText inside text with the given color resource, then
 * sets the result on the TextView as spannable text.
 */
package app.ui2

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat

object TextColorizer {

    @JvmStatic
    fun colorizeText(textView: TextView, text: String, highlightText: String, colorResId: Int) {
        val spannableText = SpannableString(text)
        val context = textView.context
        val foregroundColorSpan = if (context != null) {
            val color = ContextCompat.getColor(context, colorResId)
            ForegroundColorSpan(color)
        } else null
        // indexOf finds only the first match, and when there is none (-1) the text is set without
        // color. For "Pay 5 coins" with highlight "5", the span covers index 4 up to 5.
        val startIndex = spannableText.indexOf(highlightText)
        if (startIndex >= 0) {
            spannableText.setSpan(
                foregroundColorSpan, startIndex,
                highlightText.length + spannableText.indexOf(highlightText), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.setText(spannableText, TextView.BufferType.SPANNABLE)
    }
}
