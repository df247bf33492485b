/*
 * Same lookup as for recommendations: signed url on success, otherwise null.
 */
package com.telraren.events.repo

import app.common.result.Result

internal suspend fun EventsRepository.photoUrlForSimilarQuery(key: String): String? =
    (getPhotoUrl(key) as? Result.Success)?.data?.signedUrl
