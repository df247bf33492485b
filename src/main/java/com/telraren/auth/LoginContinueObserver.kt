package com.telraren.auth

import android.view.View
import app.common.result.Result
import com.telraren.extensions.showGenericErrorDialog

/** Once the SMS code is sent to [phone], the login goes on with that number; a failure shows an error. */
class LoginContinueObserver(
    private val fragment: FragmentLogin,
    private val phone: String
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        fragment.binding.loadingView.visibility = View.GONE
        if (result is Result.Success) fragment.handleContinue(phone) else fragment.showGenericErrorDialog(null)
    }
}
