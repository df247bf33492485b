/*
 * Removes all whitespace from each chunk of typed or pasted text and returns the result in place
 * of it; start, end and dest are ignored, and spans on the source are dropped.
 */
package app.auth.navigation

import android.text.InputFilter
import android.text.Spanned

class WhitespaceInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        return source.toString().trim().replace("\\s+".toRegex(), "")
    }
}
