/*
 * Fetches popular searches through the events API, awaiting the deferred call, and turns the HTTP
 * response into a Result.
 */
package com.telraren.events.repo

import app.common.result.Result
import com.telraren.events.model.Event
import java.io.IOException

/**
 * Returns list of popular searches from server.
 */
internal suspend fun EventsRepository.fetchPopularSearches(
    limit: Int,
): Result<List<Event>> = eventsApi
    .getPopularSearchesAsync(limit)
    .await()
    .let { res ->
        val body = res.body()

        // A successful status with a null body still counts as an error.
        if (res.isSuccessful && body != null)
            Result.Success(body)
        else
            Result.Error(
                IOException("Error occurred during getting popular searches"),
            )
    }
