package app.decor

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R

/**
 * Side margins around every row and a gap between consecutive rows.
 */
class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val horizontal = context.resources.getDimensionPixelSize(R.dimen.margin_16)
    private val vertical = context.resources.getDimensionPixelSize(R.dimen.margin_8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontal
        outRect.right = horizontal
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = vertical
        }
    }
}
