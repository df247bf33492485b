/*
 * The size of that space comes from the margin_16 dimension, resolved to pixels each time an
 * offset is requested.
 */
package app.nav

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R

// Adds offset above the first item and below the last item of a RecyclerView
class MarginItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Holds a resource id, not pixels; each use resolves it through getDimension and truncates the
     * result to Int.
     */
    private val spacing = R.dimen.margin_16

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State,
    ) {

        // Falls back to -1 when there is no layout manager.
        val position = parent.layoutManager?.getPosition(view) ?: -1

        // Add margin to the top of the first item
        if (position == 0) {
            val topOffset = view.resources.getDimension(spacing).toInt()
            outRect.set(
                outRect.left,
                outRect.top + topOffset,
                outRect.right,
                outRect.bottom,
            )
        } else if (position == (parent.adapter?.itemCount ?: -1) - 1) {
            // In a list of 5 items, this branch handles position 4. A single-item list never
            // reaches it, because position 0 is handled above and gets only the top offset.
            val bottomOffset = view.resources.getDimension(spacing).toInt()
            outRect.set(
                outRect.left,
                outRect.top,
                outRect.right,
                outRect.bottom + bottomOffset,
            )
        } else {
            // Middle items get every offset reset to zero.
            outRect.set(
                0,
                0,
                0,
                0,
            )
        }
    }
}
