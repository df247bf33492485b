/*
 * Moves views on each ValueAnimator frame. It either sets the onboarding card's y position or
 * animates a view's left margin while keeping its other margins unchanged.
 */
package onboarding

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.telraren.databinding.ItemOnboardingBinding

class MarginAnimationListener(
    val argument: Any,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Type 0 expects Float values, type 1 Int; any other type changes nothing.
        when (type) {
            TYPE_CLOSE_CARD -> (argument as ItemOnboardingBinding).onboardingCard.y =
                animation.animatedValue as Float
            TYPE_APP_TIME_BAR_VIEW_MARGIN -> {
                val view = argument as View
                // The value is cast before the margin check, so a non-Int value throws even for a
                // view without margin params. Such a view otherwise stays unchanged.
                val parameterLeft = animation.animatedValue as Int
                if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                    val params: ViewGroup.LayoutParams = view.layoutParams
                    val marginParams: ViewGroup.MarginLayoutParams =
                        params as ViewGroup.MarginLayoutParams
                    marginParams.setMargins(
                        parameterLeft,
                        marginParams.topMargin,
                        marginParams.rightMargin,
                        marginParams.bottomMargin
                    )
                    // setMargins only stores the values, and requestLayout applies them. Animating
                    // from 0 to 48 shifts the view 48 px right by the end.
                    view.requestLayout()
                }
            }
        }
    }

    companion object {

        private const val TYPE_CLOSE_CARD = 0

        const val TYPE_APP_TIME_BAR_VIEW_MARGIN = 1
    }
}
