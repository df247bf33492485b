package com.telraren.events.repo

/**
 * Passes the key unchanged to getPhotoUrl and returns its nullable result.
 */
internal suspend fun EventsRepository.photoUrlForRecommendationQuery(key: String): String? =
    getPhotoUrl(key)
