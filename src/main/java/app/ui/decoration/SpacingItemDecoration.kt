package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Margins around every item, plus extra space before the first item (firstItemSpacing), between
 * items (itemSpacing) and after the last item (lastItemSpacing), along the list's orientation.
 * With dimNavigationBar or showLastItemBottomDivider false, the last item gets no bottom margin.
 */
class SpacingItemDecoration @JvmOverloads constructor(
    private val marginLeft: Int,
    private val marginTop: Int,
    private val marginRight: Int,
    private val marginBottom: Int,
    private val firstItemSpacing: Int = 0,
    private val itemSpacing: Int = 0,
    private val lastItemSpacing: Int = 0,
    private val dimNavigationBar: Boolean = true,
    private val showLastItemBottomDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val isFirst = position == 0
        val isLast = position == state.itemCount - 1
        outRect.set(marginLeft, marginTop, marginRight, marginBottom)
        if (isLast && !(dimNavigationBar && showLastItemBottomDivider)) outRect.bottom = 0
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            if (isFirst) outRect.left += firstItemSpacing
            if (!isLast) outRect.right += itemSpacing
            if (isLast) outRect.right += lastItemSpacing
        } else {
            if (isFirst) outRect.top += firstItemSpacing
            if (!isLast) outRect.bottom += itemSpacing
            if (isLast) outRect.bottom += lastItemSpacing
        }
    }
}
