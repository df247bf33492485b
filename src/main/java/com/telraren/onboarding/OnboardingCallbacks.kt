package com.telraren.onboarding

import com.telraren.databinding.ItemOnboardingBinding
import app.ui.binding.CloseCardBinding

/**
 * Taps on the last onboarding page: the first description link opens the terms, the second the
 * privacy policy; enableSwiping hands the pager back to the user.
 */
interface OnboardingCallbacks {
    fun onPrivacyClicked(itemBinding: ItemOnboardingBinding)
    fun onTermsClicked(itemBinding: ItemOnboardingBinding)
    fun enableSwiping()

    // The close button of a closable onboarding card was tapped.
    fun onCloseClicked(binding: CloseCardBinding) {}
}
