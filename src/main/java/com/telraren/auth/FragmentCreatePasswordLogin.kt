/*
 * Supplies the password-creation screen for the login flow from navigation arguments and routes
 * its next steps. The SMS step is reached through the login-flow action, and a failed sign-in
 * moves on to the name and birth-date screen instead of showing an error.
 */
package com.telraren.auth

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.navigation.ActionCreatePasswordLoginToEnterSmsCodeLogin
import app.auth.navigation.CreatePasswordLoginArgs
import com.telraren.R
import com.telraren.extensions.setBackButtonVisible

class FragmentCreatePasswordLogin : FragmentCreatePasswordBase() {

    private val navArgs: CreatePasswordLoginArgs by navArgs()

    override fun getPhoneNumber() = navArgs.phoneNumber
    override fun getCreatePasswordType() = navArgs.type
    override fun getCurrentPassword() = navArgs.password ?: ""
    /**
     * A missing country code falls back to a fixed prefix, not to an empty string as in the change
     * flow.
     */
    override fun getCountryCode() = navArgs.countryCode ?: "+4-"

    override fun navigateToEnterSms(phoneNumber: String, password: String, type: EnterSmsType) {
        findNavController().navigate(
            ActionCreatePasswordLoginToEnterSmsCodeLogin(
                phoneNumber,
                password,
                type,
            )
        )
    }

    override fun onSignInFailed() {
        findNavController().navigate(
            R.id.action_fragmentCreatePasswordLogin_to_fragmentNameAndBirthDate
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button is hidden once the view exists.
        setBackButtonVisible(false)
    }
}
