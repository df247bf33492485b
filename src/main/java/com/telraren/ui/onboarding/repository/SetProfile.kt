/*
 * Saves a profile update through the user API and, on success, has the account repository reload
 * the user.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import profile.ProfileUpdate

suspend fun setProfile(profileUpdate: ProfileUpdate, accountRepository: AccountRepository): Result<Unit> {
    val userApi = ApiFactory.createUserApi()
    val response = userApi.setProfileAsync(profileUpdate).await()
    return if (response.isSuccessful) {
        // The reload's result is ignored, so success reflects only the save.
        accountRepository.getUser(forceRefresh = true)
        Result.Success(Unit)
    } else {
        Result.Error(Exception("Failed to save profile info"))
    }
}
