/*
 * Supplies the password-creation screen for the change-password flow: phone, type, current
 * password and country code come from navigation arguments, with a null password or country code
 * turned into an empty string. The SMS step is reached through the change-flow action, and a
 * failed sign-in shows the generic error dialog.
 */
package com.telraren.auth

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.navigation.ActionCreatePasswordChangeToEnterSmsCodeChange
import authnavigation.CreatePasswordChangeArgs
import com.telraren.extensions.showGenericErrorDialog

class FragmentCreatePasswordChange : FragmentCreatePasswordBase() {

    private val navArgs: CreatePasswordChangeArgs by navArgs()

    override fun getPhoneNumber() = navArgs.phoneNumber
    override fun getCreatePasswordType() = navArgs.type
    override fun getCurrentPassword() = navArgs.password.orEmpty()
    override fun getCountryCode() = navArgs.countryCode.orEmpty()

    override fun navigateToEnterSms(phoneNumber: String, password: String, type: EnterSmsType) {
        findNavController().navigate(
            ActionCreatePasswordChangeToEnterSmsCodeChange(
                phoneNumber,
                password,
                type
            )
        )
    }

    override fun onSignInFailed() {
        showGenericErrorDialog(null)
    }
}
