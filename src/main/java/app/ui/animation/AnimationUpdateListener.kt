/*
 * One animator update listener serves three animations, picked by kind: 0 sets a view's height
 * from the animated value, 1 hands each frame to AppBarLayout.a and any other value to
 * ExpandCollapseAnimationHelper.a. target and extra must have the types the chosen kind casts them
 * to, or the first frame throws ClassCastException.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.ViewGroup

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.internal.ExpandCollapseAnimationHelper
import com.google.android.material.shape.MaterialShapeDrawable

import com.telraren.ui.alerts.notification.SwipeDismissListener

internal class AnimationUpdateListener
constructor(
    private val kind: Int,
    private val target: Any,
    private val extra: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val params = target as ViewGroup.LayoutParams
                val listener = extra as SwipeDismissListener
                // The animated value must be an Int; reassigning the params to the view makes it
                // lay out again with the new height.
                params.height = animator.animatedValue as Int
                listener.view.layoutParams = params
            }
            1 -> AppBarLayout.a(target as AppBarLayout, extra as MaterialShapeDrawable, animator)
            else -> ExpandCollapseAnimationHelper.a(target as ExpandCollapseAnimationHelper, extra as Rect, animator)
        }
    }
}
