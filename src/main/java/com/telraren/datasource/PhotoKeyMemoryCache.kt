/*
 * Turns photo keys into signed URLs through the repository and keeps successful results in one
 * process-wide map keyed by photo key. A key cached with a non-null URL is answered at once on the
 * caller's thread. Otherwise a fetch runs on the IO dispatcher and the callback comes later.
 * Concurrent misses for the same key each start their own fetch.
 */
package com.telraren.datasource

import app.common.result.Result
import com.telraren.events.model.PhotoKey
import com.telraren.events.model.PhotoSignedURL
import com.telraren.repositories.TelrarenRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PhotoKeyMemoryCache {

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * In getPhotoUrl a stored null value counts as a miss, so that key is fetched again on the
     * next request.
     */
    internal val urlCache: LinkedHashMap<String, PhotoSignedURL?> = LinkedHashMap()

    fun getPhotoUrl(
        telrarenRepository: TelrarenRepository,
        key: String?,
        callback: (photoSignedURL: PhotoSignedURL?) -> Unit
    ) {
        if (key == null) {

            callback(null)

        } else if (urlCache[key] != null) {

            callback(urlCache[key])

        } else {

            scope.launch(Dispatchers.IO) {

                when (val result = telrarenRepository.getPhotoUrl(imageField = key)) {

                    is Result.Success -> {

                        // After a fetch, the callback always runs on the main thread. Only
                        // successful results are stored, there too, as the adapters read the
                        // cache on it. On failure the callback gets whatever the cache holds.
                        withContext(Dispatchers.Main) {

                            urlCache[key] = result.data
                            callback(urlCache[key])

                        }

                    }

                    else -> {

                        withContext(Dispatchers.Main) {

                            callback(urlCache[key])

                        }

                    }

                }

            }

        }

    }

    fun getPhotoUrlByPhotoKey(
        telrarenRepository: TelrarenRepository,
        photoKey: PhotoKey,
        callback: (photoSignedURL: PhotoSignedURL?) -> Unit
    ) {
        // Prefers the small key, then the medium key, then the large one; when all three are null
        // the callback receives null at once without a fetch.
        val key = photoKey.smallPhotoKey ?: photoKey.mediumPhotoKey ?: photoKey.largePhotoKey
        getPhotoUrl(telrarenRepository, key, callback)
    }

}
