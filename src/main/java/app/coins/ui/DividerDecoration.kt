/*
 * Reserves space for and paints a divider above list items after the first two, using one divider
 * layout inflated once and reused for every item. getItemOffsets measures that view to size the
 * top gap it leaves above an item. onDraw lays the same view out between the horizontal insets,
 * then moves the canvas to each qualifying child's top edge and draws it there.
 */
package app.coins.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ViewOnlyBinding
import com.telraren.R

class DividerDecoration(
    context: Context,
    parent: RecyclerView,
) : RecyclerView.ItemDecoration() {


    /**
     * Inflated with attachToRoot false, so this view never joins the hierarchy and is only
     * measured, laid out and drawn by hand.
     */
    private val divider: ViewOnlyBinding
    private val spacing: Int

    init {
        val rootView = LayoutInflater.from(context)
            .inflate(
                R.layout.list_item_divider_opacity_white_10_layout,
                parent,
                false
            ) ?: throw NullPointerException("rootView")
        divider = ViewOnlyBinding(rootView)
        // Used both as the left and right inset and, divided by 20, as the height cap; for
        // example, 40 px gives a divider at most 2 px tall.
        spacing = context.resources.getDimensionPixelSize(R.dimen.margin_15)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewLayoutPosition

        // The first two layout positions get no gap, which matches onDraw skipping adapter
        // positions 0 and 1.
        if (position == 0 || position == 1) {
            outRect.setEmpty()
        } else {
            val dividerRoot = divider.root
            // AT_MOST lets the layout pick a smaller height than the cap; the resulting
            // measuredHeight is what onDraw reads later.
            dividerRoot.measure(
                View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(spacing / 20, View.MeasureSpec.AT_MOST),
            )
            // Only the top offset is set, so each item is pushed down by exactly the divider
            // height, leaving the strip that onDraw fills.
            outRect.set(0, dividerRoot.measuredHeight, 0, 0)
        }
    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val dividerRoot = divider.root
        // Laid out at top 0 once per pass; the vertical placement for each child comes from the
        // canvas translation below.
        dividerRoot.layout(
            parent.left + spacing,
            0,
            parent.right - spacing,
            divider.root.measuredHeight
        )
        for (i in 0 until parent.childCount) {
            val childView = parent.getChildAt(i)
            // Items at adapter positions 0 and 1 get no divider
            if (parent.getChildAdapterPosition(childView) > 1) {
                // save and restore keep one child's translation from adding onto the next child's.
                c.save()
                val translateX = spacing
                // For a child whose top is 200 and a divider 2 px tall, drawing starts at 198,
                // inside the gap from getItemOffsets.
                val translateY = childView.top - divider.root.measuredHeight
                c.translate(translateX.toFloat(), translateY.toFloat())
                dividerRoot.draw(c)
                c.restore()
            }
        }
    }
}
