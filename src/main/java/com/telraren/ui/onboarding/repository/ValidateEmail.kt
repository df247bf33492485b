/*
 * Submits an email and its validation code to the user API and returns Success(Unit) only if the
 * server accepts them.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import profile.ValidateEmailRequest

suspend fun validateEmail(email: String, emailValidationCode: String) : Result<Unit> {
    val userAPI = ApiFactory.createUserApi()

    val validateEmailResponse = userAPI.validateEmailAsync(
        ValidateEmailRequest(email, emailValidationCode)
    ).await()
    val responseBody = validateEmailResponse.body()

    // A missing body or isValid() returning false fails just like an error status.
    return if (validateEmailResponse.isSuccessful && responseBody != null && responseBody.isValid()) {
        Result.Success(Unit)
    } else {
        Result.Error(Exception("Failed to validate email"))
    }
}
