/*
 * Holds the views of a gift row and builds its message text with the two inserted arguments shown
 * in different colors. The user name is read from secure prefs once, when the holder is created.
 */
package app.wallet.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource

class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val leftIcon: ImageView = itemView.findViewById(R.id.iv_gift_left_icon)
    val rightIcon: ImageView = itemView.findViewById(R.id.iv_gift_right_icon)
    val text: TextView = itemView.findViewById(R.id.tv_gift_text)
    val date: TextView = itemView.findViewById(R.id.tv_gift_date)
    /**
     * A val, so it is read once per holder and later changes to the stored name are not seen here.
     */
    val securePrefsValue: String = SecurePrefsDataSource.getUserName()

    fun buildHighlightedText(context: Context,
                             stringId: Int,
                             firstArg: String,
                             secondArg: String): SpannableString {
        // Fills the resource's format placeholders in order, e.g. "%1$s sent %2$s" with "x" and
        // "y" gives "x sent y".
        val unformattedMessage = context.resources.getString(stringId, firstArg, secondArg)
        val formattedMessage = unformattedMessage
        val result = SpannableString(formattedMessage)

        // set up styles for specific areas of the text
        val firstArgPositionStart = result.indexOf(firstArg)
        // indexOf gives only the first occurrence, and -1 when the argument is absent, in which
        // case no color is applied.
        if (firstArgPositionStart > -1) {
            // Exclusive flags leave text inserted at either edge of the span uncolored.
            result.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.button_pink)),
                firstArgPositionStart,
                firstArgPositionStart + firstArg.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Searches the whole text, so the match found may come before or overlap the first
        // argument's colored range.
        val secondArgPositionStart = result.indexOf(secondArg)
        if (secondArgPositionStart > -1) {
            result.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_yellow)),
                secondArgPositionStart,
                secondArgPositionStart + secondArg.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
