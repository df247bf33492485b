package u1

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Item animator whose add animation subclasses define: [prepareAdd] sets an added item's start
 * state and [buildAddAnimation] animates it from there. Removals run [animateRemoveInstant] (a fade
 * out by default), moves slide items back to their laid-out place, changes are not animated.
 * [onAddsFinished] runs each time the last running add animation has ended.
 */
open class BaseItemAnimator(private val onAddsFinished: () -> Unit = {}) : SimpleItemAnimator() {

    /** One pending move of [holder] from (fromX, fromY) to (toX, toY). */
    class ChangeInfo(
        val holder: RecyclerView.ViewHolder,
        val fromX: Int,
        val fromY: Int,
        val toX: Int,
        val toY: Int
    )

    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val pendingMoves = ArrayList<ChangeInfo>()

    val additionsList = ArrayList<ArrayList<RecyclerView.ViewHolder>>()
    val movesList = ArrayList<ArrayList<ChangeInfo>>()

    val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    val moveAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val removeAnimations = ArrayList<RecyclerView.ViewHolder>()

    /** Puts an added item in the state its add animation starts from; by default invisible. */
    open fun prepareAdd(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0f
    }

    /** The add animation of [holder], built on [viewPropertyAnimatorCompat]; by default a fade in. */
    open fun buildAddAnimation(
        holder: RecyclerView.ViewHolder,
        viewPropertyAnimatorCompat: ViewPropertyAnimatorCompat
    ): ViewPropertyAnimatorCompat = viewPropertyAnimatorCompat.alpha(1f).setDuration(addDuration)

    /** The remove animation, built on [viewPropertyAnimatorCompat]; by default a fade out. */
    open fun animateRemoveInstant(viewPropertyAnimatorCompat: ViewPropertyAnimatorCompat): ViewPropertyAnimatorCompat =
        viewPropertyAnimatorCompat.alpha(0f).setDuration(removeDuration)

    fun prepareAddAnimation(holder: RecyclerView.ViewHolder, animation: ViewPropertyAnimatorCompat): ViewPropertyAnimatorCompat =
        buildAddAnimation(holder, animation)

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        pendingRemovals.add(holder)
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        prepareAdd(holder)
        pendingAdditions.add(holder)
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        endAnimation(holder)
        val deltaX = toX - startX
        val deltaY = toY - startY
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        // The item is put back where it was and then animated to translation 0, its new place.
        if (deltaX != 0) view.translationX = -deltaX.toFloat()
        if (deltaY != 0) view.translationY = -deltaY.toFloat()
        pendingMoves.add(ChangeInfo(holder, startX, startY, toX, toY))
        return true
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        dispatchChangeFinished(oldHolder, true)
        if (newHolder !== oldHolder) dispatchChangeFinished(newHolder, false)
        return false
    }

    override fun runPendingAnimations() {
        if (pendingRemovals.isEmpty() && pendingMoves.isEmpty() && pendingAdditions.isEmpty()) return
        // Removals first; moves and additions start once the removals had time to finish.
        pendingRemovals.forEach { holder -> startRemove(holder) }
        val hadRemovals = pendingRemovals.isNotEmpty()
        pendingRemovals.clear()
        if (pendingMoves.isNotEmpty()) {
            val moves = ArrayList(pendingMoves)
            movesList.add(moves)
            pendingMoves.clear()
            val start = Runnable {
                moves.forEach { info -> startMove(info) }
                moves.clear()
                movesList.remove(moves)
            }
            if (hadRemovals) ViewCompat.postOnAnimationDelayed(moves[0].holder.itemView, start, removeDuration) else start.run()
        }
        if (pendingAdditions.isNotEmpty()) {
            val additions = ArrayList(pendingAdditions)
            additionsList.add(additions)
            pendingAdditions.clear()
            val start = Runnable {
                additions.forEach { holder -> startAdd(holder) }
                additions.clear()
                additionsList.remove(additions)
            }
            if (hadRemovals) ViewCompat.postOnAnimationDelayed(additions[0].itemView, start, removeDuration) else start.run()
        }
    }

    private fun startRemove(holder: RecyclerView.ViewHolder) {
        val animation = ViewCompat.animate(holder.itemView)
        removeAnimations.add(holder)
        animateRemoveInstant(animation).setListener(object : ViewPropertyAnimatorListenerAdapter() {
            override fun onAnimationStart(view: View) = dispatchRemoveStarting(holder)
            override fun onAnimationCancel(view: View) {
                view.alpha = 1f
            }
            override fun onAnimationEnd(view: View) {
                animation.setListener(null)
                view.alpha = 1f
                view.translationX = 0f
                view.translationY = 0f
                dispatchRemoveFinished(holder)
                removeAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    private fun startMove(info: ChangeInfo) {
        val holder = info.holder
        val animation = ViewCompat.animate(holder.itemView)
        if (info.toX - info.fromX != 0) animation.translationX(0f)
        if (info.toY - info.fromY != 0) animation.translationY(0f)
        moveAnimations.add(holder)
        animation.setDuration(moveDuration).setListener(object : ViewPropertyAnimatorListenerAdapter() {
            override fun onAnimationStart(view: View) = dispatchMoveStarting(holder)
            override fun onAnimationCancel(view: View) {
                view.translationX = 0f
                view.translationY = 0f
            }
            override fun onAnimationEnd(view: View) {
                animation.setListener(null)
                dispatchMoveFinished(holder)
                moveAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    private fun startAdd(holder: RecyclerView.ViewHolder) {
        val animation = ViewCompat.animate(holder.itemView)
        addAnimations.add(holder)
        prepareAddAnimation(holder, animation).setListener(object : ViewPropertyAnimatorListenerAdapter() {
            override fun onAnimationStart(view: View) = dispatchAddStarting(holder)
            override fun onAnimationCancel(view: View) = clearAddState(view)
            override fun onAnimationEnd(view: View) {
                animation.setListener(null)
                clearAddState(view)
                dispatchAddFinished(holder)
                addAnimations.remove(holder)
                if (addAnimations.isEmpty()) onAddsFinished()
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    private fun clearAddState(view: View) {
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        ViewCompat.animate(view).cancel()
        if (pendingMoves.removeAll { it.holder === item }) {
            view.translationX = 0f
            view.translationY = 0f
            dispatchMoveFinished(item)
        }
        if (pendingRemovals.remove(item)) {
            dispatchRemoveFinished(item)
        }
        if (pendingAdditions.remove(item)) {
            clearAddState(view)
            dispatchAddFinished(item)
        }
        for (moves in ArrayList(movesList)) {
            if (moves.removeAll { it.holder === item }) {
                view.translationX = 0f
                view.translationY = 0f
                dispatchMoveFinished(item)
            }
            if (moves.isEmpty()) movesList.remove(moves)
        }
        for (additions in ArrayList(additionsList)) {
            if (additions.remove(item)) {
                clearAddState(view)
                dispatchAddFinished(item)
            }
            if (additions.isEmpty()) additionsList.remove(additions)
        }
        dispatchFinishedWhenDone()
    }

    override fun isRunning(): Boolean =
        pendingAdditions.isNotEmpty() || pendingMoves.isNotEmpty() || pendingRemovals.isNotEmpty() ||
                addAnimations.isNotEmpty() || moveAnimations.isNotEmpty() || removeAnimations.isNotEmpty() ||
                additionsList.isNotEmpty() || movesList.isNotEmpty()

    override fun endAnimations() {
        pendingMoves.toList().forEach { endAnimation(it.holder) }
        pendingRemovals.toList().forEach { endAnimation(it) }
        pendingAdditions.toList().forEach { endAnimation(it) }
        movesList.flatMap { it.toList() }.forEach { endAnimation(it.holder) }
        additionsList.flatMap { it.toList() }.forEach { endAnimation(it) }
        (removeAnimations + moveAnimations + addAnimations).forEach { ViewCompat.animate(it.itemView).cancel() }
        dispatchAnimationsFinished()
    }

    private fun dispatchFinishedWhenDone() {
        if (!isRunning()) dispatchAnimationsFinished()
    }
}
