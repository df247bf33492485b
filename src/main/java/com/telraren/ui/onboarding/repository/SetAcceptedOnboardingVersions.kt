/*
 * Records on the user API which onboarding versions were accepted, passing nav2 and the versions
 * through unchanged, and maps the HTTP status to a Result.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import onboarding.OnboardingVersion

suspend fun setAcceptedOnboardingVersions(nav2: String, acceptedVersions: OnboardingVersion): Result<Unit> {
    val userApi = ApiFactory.createUserApi()
    val response = userApi.setAcceptedOnboardingVersionAsync(nav2, acceptedVersions).await()
    return if (response.isSuccessful) {
        Result.Success(Unit)
    } else {
        Result.Error(Exception("Failed to send accepted versions"))
    }
}
