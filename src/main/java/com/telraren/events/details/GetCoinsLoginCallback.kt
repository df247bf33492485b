package com.telraren.events.details

import android.os.Bundle

/**
 * Callback that runs the get coins action once the user has logged in successfully.
 */
internal class GetCoinsLoginCallback(
    private val onLoginSuccess: () -> Unit
) : ((String, Bundle) -> Unit) {
  /**
   * Ignores other request keys. An absent success flag counts as a failed login.
   */
  override fun invoke(requestKey: String, bundle: Bundle) {
    if (requestKey == "REQUEST_USER_LOGIN") {
      val loginSuccess = bundle.getBoolean(
          "RESULT_USER_LOGIN_SUCCESS")
      if (loginSuccess) {
        onLoginSuccess()
      }
    }
  }
}
