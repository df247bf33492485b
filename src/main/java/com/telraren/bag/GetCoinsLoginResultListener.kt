/*
 * Invokes the callback only for a REQUEST_USER_LOGIN result whose success flag is true; any other
 * result is ignored.
 */
package com.telraren.bag

import android.os.Bundle

internal class GetCoinsLoginResultListener(
    private val callback: () -> Unit
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        if (requestKey == "REQUEST_USER_LOGIN" && result.getBoolean("RESULT_USER_LOGIN_SUCCESS")) {
            callback()
        }
    }
}
