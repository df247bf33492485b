package wishlist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces each row by its view tag: a row tagged with one of the keys gets that ItemSpacing above
 * and below it; a row with no tag or an unknown one gets no spacing.
 */
class WishlistItemDecoration(private val spacing: Map<String, ItemSpacing>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemSpacing = spacing[view.tag as? String] ?: return
        outRect.top = view.resources.getDimensionPixelSize(itemSpacing.top)
        outRect.bottom = view.resources.getDimensionPixelSize(itemSpacing.bottom)
    }
}
