/*
 * On each ValueAnimator frame, type 0 sets the onboarding card's height from an Int. Any other
 * type sets a View's translationY from a Float.
 */
package onboarding

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.telraren.databinding.ItemOnboardingBinding

class TranslationAnimationListener(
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
                // Reassigning layoutParams makes the card lay out again at the new height.
                cardBinding.onboardingCard.layoutParams = layoutParams
            }
            else -> (argument as View).translationY = animation.animatedValue as Float
        }
    }

    companion object {

        /**
         * Private, so callers outside this class pass 0 for this case.
         */
        private const val TYPE_CLOSE_CARD = 0
    }
}
