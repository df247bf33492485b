package u1

import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * [BaseItemAnimator] which provides simple slide-in (add) animation.
 *
 * <p>Added items start at the bottom of the list and move up to its top plus the offset,
 * one after another by adapter position</p>
 *
 * @param offset The offset from the top of the list at which added items end
 */
class SlideInAnimator(
    val recyclerView: RecyclerView,
    val offset: Int,
    addDuration: () -> Unit
) : BaseItemAnimator({ addDuration() }) {
    override fun prepareAdd(holder: RecyclerView.ViewHolder) {
        // The item starts shifted down by the list's bottom coordinate, below the visible rows.
        holder.itemView.translationY = recyclerView.bottom.toFloat()
    }

    // Items are staggered by adapter position. With 800 ms per item, position 2 starts after 1600
    // ms. y() is absolute, so every item ends at top plus offset.
    override fun buildAddAnimation(
        holder: RecyclerView.ViewHolder,
        viewPropertyAnimatorCompat: ViewPropertyAnimatorCompat
    ): ViewPropertyAnimatorCompat {
        /*
         Move the item to the top of the list plus the offset, delayed by its adapter position
         */
        return viewPropertyAnimatorCompat.y((recyclerView.top + offset).toFloat())
            .setStartDelay(holder.bindingAdapterPosition * addDuration).setDuration(addDuration)
    }

    override fun getAddDuration(): Long = 800L

    companion object {
        @JvmField
        val DEFAULT_OFFSET = 0
    }
}
