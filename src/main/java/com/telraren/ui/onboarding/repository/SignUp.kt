package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import timber.log.Timber
import auth.RegisterRequest
import java.io.IOException

public suspend fun signUp(email: String, password: String): Result<Unit> {
    val signUpResponse = ApiFactory.createAuthApi().registerAccountAsync(
        RegisterRequest(email, password)
    ).await()
    // Status alone decides success; the response body is never read.
    if (signUpResponse.isSuccessful) {
        return Result.Success(Unit)
    }
    // Only Timber sees the status code and error body; the returned error carries neither.
    Timber.e(IOException("Failed to register account ${signUpResponse.code()} ${signUpResponse.errorBody()}"))
    return Result.Error(IOException("Failed to retrieve account status"))
}
