/*
 * Checks a phone number and its smsCode through the auth API, returning Success(Unit) or an
 * IOException Error.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.ValidatePhoneNumberDto
import timber.log.Timber
import java.io.IOException

suspend fun validateSignUp(
    phoneNumber: String,
    smsCode: String
) : Result<Unit> {
    val clientAPI = ApiFactory.createAuthApi()
    val response = clientAPI.validatePhoneAsync(
        ValidatePhoneNumberDto(phoneNumber, smsCode)
    ).await()
    val responseBody = response.body()
    // A successful status alone is not enough: the body must be present and its isValid() must
    // return true.
    return if (response.isSuccessful && responseBody != null && responseBody.isValid()) {
        Result.Success(Unit)
    } else {
        // The status code and error body go to Timber only, not into the result.
        Timber.e(IOException("Failed to validate account ${response.code()} ${response.errorBody()}"))
        Result.Error(IOException("Failed to validate account"))
    }

}
