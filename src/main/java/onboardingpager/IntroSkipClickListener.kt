package onboardingpager

import android.view.View
import com.telraren.onboarding.FragmentOnboarding

/**
 * "Skip" on the onboarding pager: jumps to the last of the [size] pages.
 */
class IntroSkipClickListener(
    val fragment: FragmentOnboarding,
    val size: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.binding.onboardingViewPager.setCurrentItem(size - 1)
        fragment.viewModel.analyticsLogger.logOnboardingSkip()
    }
}
