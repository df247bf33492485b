/*
 * Uploads three sizes of a profile photo as multipart parts in one user API call and returns the
 * ProfilePhotoKeys from the response body.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.ProfilePhotoKeys
import java.io.IOException
import okhttp3.MultipartBody

suspend fun uploadProfilePhoto(
    smallPhoto : MultipartBody.Part, mediumPhoto : MultipartBody.Part, largePhoto : MultipartBody.Part
) : Result<ProfilePhotoKeys> {
    val userAPI = ApiFactory.createUserApi()

    return userAPI.uploadProfilePhotoAsync(smallPhoto, mediumPhoto, largePhoto).await().run {
        val responseBody : ProfilePhotoKeys? = body()
        // A successful status with an empty body still counts as failure, since the keys are the
        // result.
        if (isSuccessful && responseBody != null) {
            return@run Result.Success(responseBody)
        } else {
            return@run Result.Error(IOException("Error occurred during photo upload"))
        }
    }
}
