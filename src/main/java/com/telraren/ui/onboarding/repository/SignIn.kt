/*
 * Signs a user in with a phone number and password and saves the returned tokens and the phone
 * number to secure preferences. It then refreshes the user, syncs the account and enqueues FCM
 * token work.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import auth.LoginRequest
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.firebase.FCMRegistrationTokenWorker
import java.io.IOException
import timber.log.Timber

suspend fun signIn(
    phoneNumber: String,
    password: String,
    accountRepository: AccountRepository
): Result<Unit> {
    val api = ApiFactory.createAuthApi()

    val apiResponse = api.loginAsync(LoginRequest(phoneNumber, password)).await()
    val responseBody = apiResponse.body()
    // A missing body is treated like a failed status, so the token reads below never see null.
    if (!apiResponse.isSuccessful || responseBody == null) {
        Timber.e(IOException("Sign In failed ${apiResponse.code()} ${apiResponse.errorBody()}"))
        return Result.Error(accountRepository.getTelrarenError(apiResponse))
    }

    // Each key is written with its own edit and an asynchronous apply, before the account calls
    // below.
    SecurePrefsDataSource.instance.sharedPreferences.edit().putString("refreshKey", responseBody.refreshToken).apply()
    SecurePrefsDataSource.instance.sharedPreferences.edit().putString("accessKey", responseBody.accessToken).apply()
    SecurePrefsDataSource.instance.sharedPreferences.edit().putString("phoneNumber", phoneNumber).apply()

    // The results of these calls are ignored; only the login response decides the outcome.
    accountRepository.getUser(forceRefresh = true)
    accountRepository.safeApiCall({ accountRepository.accountSync() }, "Failed to sync account")
    FCMRegistrationTokenWorker.Enqueuer.enqueue2("")
    return Result.Success(Unit)
}
