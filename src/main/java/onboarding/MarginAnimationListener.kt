package onboarding

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.telraren.databinding.ItemOnboardingBinding
import com.google.android.exoplayer2.ui.b_2

class MarginAnimationListener(
    val argument: Any,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Type 0 expects Float values, type 1 Int; any other casts argument to b_2 and expects a
        // Float.
        when (type) {
            TYPE_CLOSE_CARD -> (argument as ItemOnboardingBinding).onboardingCard.y =
                animation.animatedValue as Float
            TYPE_APP_TIME_BAR_VIEW_MARGIN -> {
                val view = argument as View
                val parameterLeft = animation.animatedValue as Int
                // Views whose params carry no margins are left unchanged.
                if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                    val params: ViewGroup.LayoutParams = view.layoutParams
                    val marginParams: ViewGroup.MarginLayoutParams =
                        params as ViewGroup.MarginLayoutParams
                    // Only the left margin is animated; the other three are kept.
                    marginParams.setMargins(
                        parameterLeft,
                        marginParams.topMargin,
                        marginParams.rightMargin,
                        marginParams.bottomMargin
                    )
                    // setMargins edits the params in place without a layout pass, so one is
                    // requested here.
                    view.requestLayout()
                }
            }
            else -> {
                val timeBar = argument as b_2
                timeBar.M = animation.animatedValue as Float
                timeBar.invalidate(timeBar.a)
            }
        }
    }

    companion object {

        private const val TYPE_CLOSE_CARD = 0

        const val TYPE_APP_TIME_BAR_VIEW_MARGIN = 1
    }
}
