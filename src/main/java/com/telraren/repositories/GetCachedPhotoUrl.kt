/*
 * Reads the signed URL that storePhotoUrl saved under photoKey from PhotoKeyMemoryCache.
 */
package com.telraren.repositories

import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.events.model.PhotoSignedURL

fun getCachedPhotoUrl(photoKey: String): PhotoSignedURL? =
    PhotoKeyMemoryCache.urlCache[photoKey]
