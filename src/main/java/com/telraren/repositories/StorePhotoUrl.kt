/*
 * Puts a photo's signed URL into PhotoKeyMemoryCache under photoKey, where getCachedPhotoUrl reads
 * it.
 */
package com.telraren.repositories

import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.events.model.PhotoSignedURL

fun storePhotoUrl(photoKey: String, photoSignUrl: PhotoSignedURL) {
    PhotoKeyMemoryCache.urlCache.put(photoKey, photoSignUrl)
}
