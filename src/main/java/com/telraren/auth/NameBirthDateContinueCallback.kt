package com.telraren.auth

import android.view.View
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.common.ViewState
import onboarding.OnboardingVersion
import java.util.Locale

/**
 * Receives the current terms version, then saves the typed name with the birth date as
 * yyyy-MM-dd, accepts that version, and lets the screen go on.
 */
class NameBirthDateContinueCallback(
    private val fragment: FragmentNameAndBirthDateBase,
    private val day: Int,
    private val month: Int,
    private val year: Int
) : (OnboardingVersion?) -> Unit {
    override fun invoke(version: OnboardingVersion?) {
        val name = fragment.binding.nameEditText.text.toString().trim()
        val birthDate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day)
        fragment.enterNameViewModel.updateAttribute(name, birthDate).observe(fragment.viewLifecycleOwner) { state ->
            if (state is ViewState.LoadingSuccessful) {
                if (version == null) {
                    fragment.binding.progressBar.visibility = View.GONE
                    fragment.onLoginSuccess()
                } else {
                    fragment.enterNameViewModel.setAcceptedVersions(version).observe(fragment.viewLifecycleOwner) {
                        fragment.binding.progressBar.visibility = View.GONE
                        fragment.onLoginSuccess()
                    }
                }
            } else {
                fragment.binding.progressBar.visibility = View.GONE
                fragment.showGenericErrorDialog(null)
            }
        }
    }
}
