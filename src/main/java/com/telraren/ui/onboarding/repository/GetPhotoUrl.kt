/*
 * Requests a signed URL for one photo key from the user API. It returns the URL as a success only
 * when the reply is 2xx and has a body.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.common.result.Result.Error
import app.common.result.Result.Success
import com.telraren.events.model.PhotoSignedURL
import java.io.IOException

suspend fun AccountRepository.getPhotoUrl(photoKey: String): Result<PhotoSignedURL> {
    val response = ApiFactory.createUserApi().getPhotosUrlAsync(photoKey).await()
    val url = response.body()
    return if (response.isSuccessful && url != null) {
        Success(url)
    } else {
        // The status code and error body are dropped, so callers always see this one fixed
        // IOException.
        Error(IOException("Error occurred during getting photo url"))
    }
}
