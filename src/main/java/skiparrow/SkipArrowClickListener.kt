package skiparrow

import android.view.View
import com.telraren.onboarding.FragmentOnboarding

/**
 * The arrow beside "Skip": jumps to the last of the [size] pages, like the skip button.
 */
class SkipArrowClickListener(
    val fragment: FragmentOnboarding,
    val size: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.binding.onboardingViewPager.setCurrentItem(size - 1)
        fragment.viewModel.analyticsLogger.logOnboardingSkip()
    }
}
