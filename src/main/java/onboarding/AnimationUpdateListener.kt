/*
 * Applies each ValueAnimator frame to argument according to type: card y position (0),
 * ExpandableTextView height (1), SwitchView progress (2), or TextView text color for any other
 * type. argument and the animated value must match the chosen type, or the casts throw
 * ClassCastException.
 */
package onboarding

import android.animation.ValueAnimator
import android.widget.TextView
import com.telraren.databinding.ItemOnboardingBinding
import com.telraren.ui.custom.ExpandableTextView
import com.telraren.ui.custom.generic.SwitchView

class AnimationUpdateListener(
    val argument: Any,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            TYPE_CLOSE_CARD -> (argument as ItemOnboardingBinding).onboardingCard.y =
                animation.animatedValue as Float
            TYPE_EXPANDABLE_TEXT_VIEW_EXPANDING -> (argument as ExpandableTextView).setHeight(
                animation.animatedValue as Int
            )
            TYPE_SWITCH_VIEW -> {
                (argument as SwitchView).progress = animation.animatedValue as Float
                // invalidate requests a redraw so the new progress shows in this frame.
                argument.invalidate()
            }
            else -> (argument as TextView).setTextColor(animation.animatedValue as Int)
        }
    }

    companion object {

        private const val TYPE_CLOSE_CARD = 0

        private const val TYPE_EXPANDABLE_TEXT_VIEW_EXPANDING = 1

        const val TYPE_SWITCH_VIEW = 2
    }
}
