/*
 * Sends the email, smsCode and new password to the auth API to confirm a forgot-password request,
 * returning Success(Unit) on a successful status.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import timber.log.Timber
import auth.ConfirmForgotPasswordRequest
import java.io.IOException

suspend fun validateForgotPassword(email: String, smsCode: String, newPassword: String) : Result<Unit> {
    val clientAPI = ApiFactory.createAuthApi()
    val response = clientAPI.confirmForgotPasswordAsync(
        ConfirmForgotPasswordRequest(email, smsCode, newPassword)
    ).await()

    // Only the status decides success; the response body is never read.
    if (response.isSuccessful) {
        return Result.Success(Unit)
    }
    // Only Timber sees the status code and error body; the returned error omits both.
    Timber.e(IOException("Failed to validate account ${response.code()} ${response.errorBody()}"))
    return Result.Error(IOException("Failed to validate account"))
}
