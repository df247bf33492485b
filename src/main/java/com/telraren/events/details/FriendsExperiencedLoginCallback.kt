package com.telraren.events.details

import android.os.Bundle

/**
 * Callback that runs the friends experienced action once the user has logged in successfully.
 */
internal class FriendsExperiencedLoginCallback(
    private val onLoginSuccess: () -> Unit
) : ((String, Bundle) -> Unit) {
  /**
   * Runs only for the login request key. A missing success flag reads as false.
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
