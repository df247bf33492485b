/*
 * Stores a signed photo URL under its key in the shared in-memory cache, replacing any earlier
 * entry for that key.
 */
package com.telraren.events.repo

import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.events.model.PhotoSignedURL

internal class PhotoUrlCacheContinuation(
        private val key: String,
        private val url: PhotoSignedURL
) {

    operator fun invoke() {
        PhotoKeyMemoryCache.urlCache[key] = url
    }
}
