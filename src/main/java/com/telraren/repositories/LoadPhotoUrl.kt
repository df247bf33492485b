/*
 * Returns a signed photo URL for a key, reading and writing the repository's cache on the main
 * dispatcher around the network call.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import com.telraren.events.model.PhotoSignedURL
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TelrarenRepository.loadPhotoUrl(key: String): Result<PhotoSignedURL> {
	val cachedPhotoUrl = withContext(Dispatchers.Main) { getCachedPhotoUrl(key) }
	// A cache hit returns at once and skips the request entirely.
	if (cachedPhotoUrl != null) return Result.Success(cachedPhotoUrl)
	val availableTicketsDeferred = ApiFactory.createUserApi().getPhotosUrlAsync(key)
	val res = availableTicketsDeferred.await()
	val photoSignedURL = res.body()
	if (!res.isSuccessful || photoSignedURL == null) {
		return Result.Error(IOException("Error occurred during getting photo url"))
	}
	// Only a successful, non-null response is stored, so failures are never cached and the next
	// call for the key goes to the network again.
	withContext(Dispatchers.Main) {
		storePhotoUrl(key, photoSignedURL)
	}
	return Result.Success(photoSignedURL)
}
