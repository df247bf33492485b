/*
 * Swipe-to-remove callback for card rows. Only upward swipes are allowed, and there is no drag.
 * While a row is moving, its card view is hidden and the row tilts in proportion to the vertical
 * offset. `clearView` removes the tilt. Subclasses supply `onSwiped`.
 */
package app.checkout

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.cards.CardViewHolder
import timber.log.Timber

/**
 * No drag directions; swipe is up only.
 */
abstract class SwipeDeleteCallback(val canSwipe: () -> Boolean) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP) {

    /**
     * The CLEAR mode makes this paint erase the pixels it covers.
     */
    val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        Timber.d("onChildDraw dy=$dY isCurrentlyActive=$isCurrentlyActive ")
        // Every view holder passed in must be a `CardViewHolder`, or this cast throws.
        val cardView = (viewHolder as CardViewHolder).binding.paymentCard
        val itemView = viewHolder.itemView
        if (dY == 0f && !isCurrentlyActive) {
            cardView?.visibility = View.VISIBLE
            // At rest, erases the strip between the row's right edge shifted by `dX` and the right
            // edge.
            c.drawRect(itemView.right.toFloat() + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat(), clearPaint)
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        } else {
            // Integer half-width: with width 600 and `dY` -150, the tilt is 100 × -150 / 300 = -50
            // degrees. A `dY` of -400 gives about -133, which is capped at -90.
            val rotate = (100 * dY / (itemView.width / 2))
            itemView.rotation = if (rotate < -90f) -90f else rotate
            cardView?.visibility = View.INVISIBLE
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Rotation stays on the view after swiping, so it is reset for reuse.
        viewHolder.itemView.rotation = 0f
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The last adapter row never moves, and no row moves while `canSwipe` is false. With no
        // adapter, position 0 is treated as last.
        return if (viewHolder.bindingAdapterPosition == (recyclerView.adapter?.itemCount ?: 1) - 1 || !canSwipe()) {
            0
        } else {
            super.getMovementFlags(recyclerView, viewHolder)
        }
    }
}
