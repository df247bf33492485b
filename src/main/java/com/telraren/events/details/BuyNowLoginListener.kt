/*
 * Runs the login-success callback only when a login result arrives under its request key with the
 * success boolean set to true.
 */
package com.telraren.events.details

import android.os.Bundle

internal class BuyNowLoginListener(
    private val onLoginSuccess: () -> Unit,
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, result: Bundle) {
        if (requestKey == "REQUEST_USER_LOGIN" && result.getBoolean("RESULT_USER_LOGIN_SUCCESS")) {
            onLoginSuccess()
        }
    }
}
