/*
 * Sends an experience suggestion through the user API and reduces the response to a Result:
 * Success(true) on a successful status, otherwise an Error wrapping an IOException.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.SubmitExperienceSuggestion
import java.io.IOException

suspend fun submitExperience(
    submitExperienceSuggestion: SubmitExperienceSuggestion
) : Result<Boolean> {
    return ApiFactory.createUserApi().submitExperienceAsync(submitExperienceSuggestion).await().run {
        if (isSuccessful) {
            Result.Success(true)
        } else {
            Result.Error(IOException("Error occurred during submitting experience suggestion"))
        }
    }
}
