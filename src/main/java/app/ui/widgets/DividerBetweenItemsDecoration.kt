package app.ui.widgets

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider item decorator that draws a divider before the items of the list.
 * The divider before the first item is drawn only if skipPassed is set, the one after the last item
 * only if showLastPassed is set.
 * Can be used for LinearLayoutManager and GridLayoutManager with linear orientation.
 */
class DividerBetweenItemsDecoration : RecyclerView.ItemDecoration {

    private val divider : Drawable?
    private val skipPassed : Boolean
    private val showLastPassed : Boolean


    companion object {

        fun getOrientation(view : RecyclerView) : Int {

            // Throws IllegalStateException for any other layout manager, and for none.
            // GridLayoutManager passes because it extends LinearLayoutManager.
            check(view.layoutManager is LinearLayoutManager) { "Use check() or error() instead of throwing an IllegalStateException." }
            return (view.layoutManager as LinearLayoutManager?)?.orientation ?: LinearLayoutManager.VERTICAL
        }
    }


    /**
     * Both flags are false here, so the first attached child gets no divider and none is drawn
     * after the last one.
     */
    constructor(divider: Drawable?) : super() {
        this.divider = divider

        this.skipPassed = false
        this.showLastPassed = false
    }


    /**
     * Reserves the divider's intrinsic size above each item (vertical) or to its left
     * (horizontal). With no drawable, no space is reserved.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        super.getItemOffsets(outRect, view, parent, state)

        val divider = this.divider ?: return
        val orientation = getOrientation(parent)

        if (orientation == LinearLayoutManager.VERTICAL) {   // VERTICAL orientation
            outRect.top = divider.intrinsicHeight

        } else {                                                        // HORIZONTAL orientation
            outRect.left = divider.intrinsicWidth
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        val divider = this.divider
        if (divider == null) {
            super.onDrawOver(canvas, parent, state)
            return
        }

        val orientation = getOrientation(parent)
        val childCount = parent.childCount
        var start = 0
        var end = 0
        var top = 0
        var bottom = 0
        val skipFirst : Int
        val size : Int

        if (orientation == LinearLayoutManager.VERTICAL) {      // VERTICAL orientation
            size = divider.intrinsicHeight
            // A vertical divider spans the list width inside the padding. A horizontal one spans
            // the height inside the padding.
            start = parent.paddingLeft
            end = parent.width - parent.paddingRight

        } else {                                                // HORIZONTAL orientation
            size = divider.intrinsicWidth
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
        }

        // Counts attached children, not adapter positions, so index 0 is whichever item is first
        // on screen.
        skipFirst = if (skipPassed) 0 else 1

        for (i in skipFirst until childCount) {

            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            if (orientation == LinearLayoutManager.VERTICAL) {
                // Draws into the gap reserved by getItemOffsets, just above the child's margin.
                // Example: top 120, topMargin 8, height 2 gives 110..112.
                bottom = child.top - params.topMargin
                top = bottom - size

            } else {
                end = child.left - params.leftMargin
                start = end - size
            }
            divider.setBounds(start, top, end, bottom)
            divider.draw(canvas)
        }

        // The childCount check keeps getChildAt(-1) from being called on an empty list.
        if (showLastPassed && childCount > 0) {

            val child = parent.getChildAt(childCount - 1)
            val params = child.layoutParams as RecyclerView.LayoutParams

            if (orientation == LinearLayoutManager.VERTICAL) {      // VERTICAL orientation
                top = child.bottom + params.bottomMargin
                bottom = top + size

            } else {                                                // HORIZONTAL orientation
                start = child.right + params.rightMargin
                end = start + size
            }
            divider.setBounds(start, top, end, bottom)
            divider.draw(canvas)
        }
    }
}
