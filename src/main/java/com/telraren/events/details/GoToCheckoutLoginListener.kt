/*
 * Fragment-result listener that calls the login-success callback only for the login request key
 * when the bundle's success flag is true.
 */
package com.telraren.events.details

import android.os.Bundle

internal class GoToCheckoutLoginListener(
    private val onLoginSuccess: () -> Unit,
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, result: Bundle) {
        if (requestKey == "REQUEST_USER_LOGIN" && result.getBoolean("RESULT_USER_LOGIN_SUCCESS")) {
            onLoginSuccess()
        }
    }
}
