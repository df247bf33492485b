/*
 * Asks the auth API to send a validation code to a phone number and maps the HTTP status to a
 * Result.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.PhoneNumberDto
import java.io.IOException
import timber.log.Timber

suspend fun sendUserValidationCode(phoneNumber: String): Result<Unit> {
    val api = ApiFactory.createAuthApi()
    val apiResponse = api.sendValidationCodeAsync(PhoneNumberDto(phoneNumber)).await()
    return if (apiResponse.isSuccessful) {
        Result.Success(Unit)
    } else {
        // The status code and error body are only logged; callers get a fixed message.
        Timber.e(IOException("Failed to send validation code ${apiResponse.code()} ${apiResponse.errorBody()}"))
        Result.Error(IOException("Failed to send validation code"))
    }
}
