/*
 * Sends the review entries for an event and maps the response status to a Result.
 */
package com.telraren.events.repo

import app.common.result.Result
import com.telraren.events.model.ReviewEntry
import java.io.IOException

/**
 * Saves event's reviews for given event id.
 */
internal suspend fun EventsRepository.saveEventReviewRequest(
    eventId: Long,
    reviews: List<ReviewEntry>,
): Result<Boolean> {
    val response = eventsApi.saveEventReviewAsync(eventId, reviews).await()

    // On failure the error message is only the HTTP status code, for example "404".
    return if (response.isSuccessful)
        Result.Success(true)
    else
        Result.Error(IOException(response.code().toString()))
}
