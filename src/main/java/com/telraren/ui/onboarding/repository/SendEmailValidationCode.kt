/*
 * Asks the user API to email a confirmation code to an address, mapping the HTTP status to a
 * Result.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import profile.EmailCodeRequest

suspend fun sendEmailValidationCode(email: String): Result<Unit> {
    val emailCodeRequest = EmailCodeRequest(email)
    val userApi = ApiFactory.createUserApi()
    val response = userApi.sendEmailConfirmationCodeAsync(emailCodeRequest).await()
    return if (response.isSuccessful) {
        Result.Success(Unit)
    } else {
        // A failure keeps no status code and logs nothing.
        Result.Error(Exception("Failed to send email validation code"))
    }
}
