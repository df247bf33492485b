package app.decor

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [header] above the first row and [footer] below the last of the first [headerCount] rows
 * (the podium), making room for them with item offsets.
 */
class HeaderFooterDecoration(
    private val header: View,
    private val footer: View,
    private val headerCount: Int = 3
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = measure(header, parent)
        }
        if (position == headerCount - 1 && state.itemCount > headerCount) {
            outRect.bottom = measure(footer, parent)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == 0) {
                draw(c, header, parent, child.top - header.measuredHeight)
            }
            if (position == headerCount - 1 && state.itemCount > headerCount) {
                draw(c, footer, parent, child.bottom)
            }
        }
    }

    private fun measure(view: View, parent: RecyclerView): Int {
        if (view.measuredWidth != parent.width) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        return view.measuredHeight
    }

    private fun draw(c: Canvas, view: View, parent: RecyclerView, top: Int) {
        measure(view, parent)
        c.save()
        c.translate(0f, top.toFloat())
        view.draw(c)
        c.restore()
    }
}
