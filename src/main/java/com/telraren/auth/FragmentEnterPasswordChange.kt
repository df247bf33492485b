package com.telraren.auth

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.navigation.ActionEnterPasswordChangeToCreatePasswordChange
import app.auth.navigation.EnterPasswordChangeArgs
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.models.auth.AccountStatus

class FragmentEnterPasswordChange : FragmentEnterPasswordBase() {

    private val navArgs: EnterPasswordChangeArgs by navArgs()
    override val enterPasswordType = EnterPasswordType.CHANGE_PASSWORD
    /**
     * Always CONFIRMED here; the login variant reads the status from navArgs.
     */
    override val accountStatus: AccountStatus = AccountStatus.CONFIRMED
    override val userLogin by lazy { navArgs.phoneNumber }
    override val currentPassword by lazy { navArgs.phonePrefix }

    override fun navigateToSms(password: String, type: EnterSmsType) {}

    override fun navigateToCreatePassword(
        type: CreatePasswordType,
        password: String,
        countryCode: String
    ) {
        findNavController().navigate(
            ActionEnterPasswordChangeToCreatePasswordChange(
                type = type,
                phoneNumber = userLogin,
                password = password,
                countryCode = countryCode,
            )
        )
    }

    override fun navigateToResetPassword() {
        // Reset is not offered in this flow; a generic error dialog is shown instead.
        showGenericErrorDialog(null)
    }
}
