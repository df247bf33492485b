package com.telraren.events.repo

import com.telraren.datasource.PhotoKeyMemoryCache

/**
 * Returns the photo url cached under given key.
 */
internal fun EventsRepository.cachePhotoUrl(key: String) =
    PhotoKeyMemoryCache.urlCache.get(key)
