/*
 * Fragment-result listener that runs the success callback only for the login request key with its
 * success flag set, and a missing flag reads as false.
 */
package com.telraren.events.details

import android.os.Bundle

internal class AllowPermissionLoginListener(
    private val onLoginSuccess: () -> Unit,
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, result: Bundle) {
        if (requestKey == "REQUEST_USER_LOGIN" && result.getBoolean("RESULT_USER_LOGIN_SUCCESS")) {
            onLoginSuccess()
        }
    }
}
