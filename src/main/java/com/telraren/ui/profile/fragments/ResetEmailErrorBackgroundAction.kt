/*
 * Restores the email field's normal bordered background, replacing the error background that
 * ValidateEmailAction sets, then re-runs form validation.
 */
package com.telraren.ui.profile.fragments

import androidx.core.content.ContextCompat
import com.telraren.R

class ResetEmailErrorBackgroundAction(
    private val fragment: ProfileEditFragment
) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            binding.emailEditText
                .background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.round_dark_primary50_bordered_background
            )
            // Re-run so the form state follows the cleared error.
            refreshValidationState()
        }
    }
}
