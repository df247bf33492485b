/*
 * Moves the onboarding pager to the page before the one this listener was built for, then logs the
 * click through analyticsLogger.
 */
package onboarding

import android.view.View
import com.telraren.onboarding.FragmentOnboarding

class PreviousPageClickListener(
    val fragment: FragmentOnboarding,
    val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.binding.onboardingViewPager.setCurrentItem(position - 1)
        fragment.viewModel.analyticsLogger.logPreviousClicked()
    }
}
