/*
 * Runs after a text view has content and checks whether an ExpandableTextViewHolder's text exceeds
 * a line limit; if it does, the read-more button is shown and padding is added to make room for
 * it.
 */
package app.events.holder

import android.view.View
import app.util.TextLayoutUtil
import com.telraren.R

class TextExpandRunnable(private val lines: Int, private val action: Int, private val target: Any?) : Runnable {
    override fun run() {
        // Only action 0 has a branch; any other code does nothing.
        when (action) {
            0 -> {
                val holder = target as ExpandableTextViewHolder
                val tv = holder.expandableTextView
                val lineCount = TextLayoutUtil.countLines(tv)
                val shouldShowSeeMore = lineCount > lines
                holder.readMoreButton.visibility = if (shouldShowSeeMore) View.VISIBLE else View.GONE
                if (shouldShowSeeMore) {
                    val paddingEnd =
                        holder.itemView.resources.getDimension(R.dimen.margin_28).toInt()
                    val padding = holder.itemView.resources.getDimension(R.dimen.margin_16).toInt()
                    // The bottom padding uses the larger margin_28 to leave space for the button.
                    tv.setPadding(padding, padding, padding, paddingEnd)
                }
            }
        }
    }
}
