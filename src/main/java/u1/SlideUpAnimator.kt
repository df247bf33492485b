/*
 * Animates added items down from above their slot with a 500 ms add animation, and gives removals
 * a zero duration with no delay.
 */
package u1

import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * [BaseItemAnimator] in which added items move from above their place down into it.
 *
 * <p>Removals take no time.</p>
 */

class SlideUpAnimator
    (
    val recyclerView: RecyclerView,
    val offset: Int,
    addDuration: () -> Unit
) : BaseItemAnimator({ addDuration() }) {

    override fun getAddDuration(): Long = 500L

    override fun getRemoveDuration(): Long = 0L

    override fun prepareAdd(holder: RecyclerView.ViewHolder) {
        // Example: a decorated top of 300 starts the item at translationY -300, and
        // buildAddAnimation returns it to 0. Without a layout manager, offset is used instead.
        holder.itemView.translationY = -(recyclerView.layoutManager?.getDecoratedTop(holder.itemView)
            ?.toFloat() ?: (offset + 0f))

    }

    override fun buildAddAnimation(
        holder: RecyclerView.ViewHolder,
        viewPropertyAnimatorCompat: ViewPropertyAnimatorCompat
    ): ViewPropertyAnimatorCompat {
        return viewPropertyAnimatorCompat
            .translationY(0f).setDuration(addDuration)
    }

    // removeDuration resolves to the overridden getRemoveDuration, which is 0.
    override fun animateRemoveInstant(viewPropertyAnimatorCompat: ViewPropertyAnimatorCompat): ViewPropertyAnimatorCompat {
        /*
         Set delay and duration to zero
         */
        return viewPropertyAnimatorCompat.setStartDelay(0)
            .setDuration(removeDuration)
    }

    companion object {
        @JvmField
        val DEFAULT_OFFSET = 0

    }
}
