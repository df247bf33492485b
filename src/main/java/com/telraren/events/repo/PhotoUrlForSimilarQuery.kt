package com.telraren.events.repo

/**
 * Passes the key unchanged to getPhotoUrl and returns its nullable result.
 */
internal suspend fun EventsRepository.photoUrlForSimilarQuery(key: String): String? =
    getPhotoUrl(key)
