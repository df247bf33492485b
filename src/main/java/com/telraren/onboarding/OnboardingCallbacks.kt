package com.telraren.onboarding

import com.telraren.databinding.ItemOnboardingBinding

/**
 * Taps on the last onboarding page: the first description link opens the terms, the second the
 * privacy policy; enableSwiping hands the pager back to the user.
 */
interface OnboardingCallbacks {
    fun onPrivacyClicked(itemBinding: ItemOnboardingBinding)
    fun onTermsClicked(itemBinding: ItemOnboardingBinding)
    fun enableSwiping()
}
