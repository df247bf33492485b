/*
 * Sends a logout request with both keys to the auth API. A 2xx reply becomes a Unit success, and
 * any other reply becomes an error built by getTelrarenError.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.common.result.Result.Error
import app.common.result.Result.Success
import timber.log.Timber
import auth.LogoutRequest
import java.io.IOException

suspend fun AccountRepository.logOut(accessKey: String, refreshKey: String): Result<Unit> {
  // With an empty access key, no request is sent and the logout still reports success.
  if (accessKey.isEmpty()) {
    return Success(Unit)
  }
  return with(
      ApiFactory.createAuthApi().logoutAsync(LogoutRequest(refreshKey, accessKey)).await()
  ) {
    if (isSuccessful) {
      Success(Unit)
    } else {
      Timber.e(IOException("Log out failed ${code()} ${errorBody()}"))
      Error(getTelrarenError(this))
    }
  }
}
