package app.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Divider item decorator for vertical lists: draws [drawable] below every item, across the list
 * width inside the padding. It starts with the theme's list divider; with no drawable nothing is
 * drawn and no space is reserved.
 */
class DividerBelowItemsDecoration(context: Context) : RecyclerView.ItemDecoration() {

    var drawable: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).let {
        val divider = it.getDrawable(0)
        it.recycle()
        divider
    }

    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, drawable?.intrinsicHeight ?: 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        canvas.save()
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + child.translationY.roundToInt()
            divider.setBounds(left, bottom - divider.intrinsicHeight, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
