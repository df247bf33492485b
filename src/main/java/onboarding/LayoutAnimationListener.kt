/*
 * Resizes views on each ValueAnimator frame. Type 0 sets the onboarding card's height and type 1
 * an ExpandableTextView's height, both from Int values. Any other type sets a View's width from a
 * Float rounded by DimensionUtils.roundToPixels.
 */
package onboarding

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import app.kotlin.util.DimensionUtils
import com.telraren.databinding.ItemOnboardingBinding
import com.telraren.ui.custom.ExpandableTextView

class LayoutAnimationListener(
    val argument: Any,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            TYPE_CLOSE_CARD -> {
                val animatorParams = animation.animatedValue as Int
                val cardBinding = argument as ItemOnboardingBinding
                val layoutParams: ViewGroup.LayoutParams = cardBinding.onboardingCard.layoutParams
                layoutParams.height = animatorParams
                // Assigning layoutParams back, rather than only mutating them, makes the view lay
                // out again at the new size.
                cardBinding.onboardingCard.layoutParams = layoutParams
            }
            TYPE_EXPANDABLE_TEXT_VIEW_COLLAPSING -> (argument as ExpandableTextView).setHeight(
                animation.animatedValue as Int
            )
            else -> {
                val view = argument as View
                val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                layoutParams.width = DimensionUtils.roundToPixels(animation.animatedValue as Float)
                view.layoutParams = layoutParams
            }
        }
    }

    companion object {

        /**
         * Both constants are private, so callers outside this class pass the raw numbers.
         */
        private const val TYPE_CLOSE_CARD = 0

        private const val TYPE_EXPANDABLE_TEXT_VIEW_COLLAPSING = 1
    }
}
