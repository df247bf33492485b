/*
 * Checks the trimmed email field: invalid input gets the error background, and a valid address
 * triggers a confirmation mail from the fragment.
 */
package com.telraren.ui.profile.fragments

import android.util.Patterns
import android.view.View
import androidx.core.content.ContextCompat
import com.telraren.R

class ValidateEmailAction(
    private val fragment: ProfileEditFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        val email = fragment.binding.emailEditText.text.toString().trim()

        // For example "user@" fails the pattern, so no mail is sent.
        if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            fragment.binding.emailEditText.background = ContextCompat.getDrawable(
                fragment.requireContext(),
                R.drawable.round_dark_primary50_error_bordered_background
            )

            return
        }

        fragment.sendEmailConfirmationMail(email)
    }
}
