/*
 * Supplies the password-entry screen for login: the type is LOGIN, and the account status and
 * phone number come from navigation arguments. Its navigate methods lead to the SMS step, to
 * password creation or, for a reset, to the name and birth-date screen. The SMS step and password
 * creation both receive the phone number from the arguments together with the password.
 */
package com.telraren.auth

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.navigation.EnterPasswordLoginArgs
import app.auth.navigation.EnterPasswordLoginToCreatePasswordDirections
import app.auth.navigation.EnterPasswordLoginToEnterSmsCodeDirections
import com.telraren.R
import com.telraren.extensions.setBackButtonVisible

class FragmentEnterPasswordLogin : FragmentEnterPasswordBase() {

    private val navArgs: EnterPasswordLoginArgs by navArgs()
    override fun getEnterPasswordType() = EnterPasswordType.LOGIN
    override fun getAccountStatus() = navArgs.accountStatus
    override fun getUserLogin() = navArgs.phoneNumber
    /**
     * As in the change flow, the current password reported here is the phonePrefix argument.
     */
    override fun getCurrentPassword(): String? = navArgs.phonePrefix

    override fun navigateToSms(password: String, type: EnterSmsType) {
        findNavController().navigate(
            EnterPasswordLoginToEnterSmsCodeDirections(
                getUserLogin(),
                password,
                type,
            )
        )
    }

    override fun navigateToCreatePassword(
        type: CreatePasswordType,
        password: String,
        countryCode: String?
    ) {
        findNavController().navigate(
            EnterPasswordLoginToCreatePasswordDirections(
                type,
                getUserLogin(),
                password,
                countryCode
            )
        )
    }

    override fun navigateToReset() {
        findNavController().navigate(
            R.id.action_fragmentEnterPasswordLogin_to_fragmentNameAndBirthDate,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // The back button is hidden once the view exists, as on the create-password login screen.
       setBackButtonVisible(false)
    }
}
