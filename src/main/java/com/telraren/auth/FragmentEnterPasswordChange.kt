/*
 * Supplies the password-entry screen for changing a password. The type is always CHANGE_PASSWORD
 * and the account is always treated as CONFIRMED, while the login comes from navigation arguments.
 * Moving on to password creation passes the chosen type, password and country code forward, and a
 * reset request shows the generic error dialog.
 */
package com.telraren.auth

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.navigation.ActionEnterPasswordChangeToCreatePasswordChange
import app.auth.navigation.EnterPasswordChangeArgs
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.models.auth.AccountStatus

class FragmentEnterPasswordChange : FragmentEnterPasswordBase() {

    private val navArgs: EnterPasswordChangeArgs by navArgs()
    override fun getEnterPasswordType() = EnterPasswordType.CHANGE_PASSWORD
    override fun getAccountStatus(): AccountStatus = AccountStatus.CONFIRMED
    override fun getUserLogin() = navArgs.phoneNumber
    /**
     * The current password reported here is the phonePrefix argument.
     */
    override fun getCurrentPassword(): String? = navArgs.phonePrefix

    override fun navigateToSms(password: String, type: EnterSmsType) {}

    override fun navigateToCreatePassword(
        type: CreatePasswordType,
        password: String,
        countryCode: String?
    ) {
        findNavController().navigate(
            ActionEnterPasswordChangeToCreatePasswordChange(
                type = type,
                phoneNumber = getUserLogin(),
                password = password,
                countryCode = countryCode,
            )
        )
    }

    override fun navigateToReset() {
        showGenericErrorDialog(null)
    }
}
