/*
 * Fetches the health terms of one event by id. It returns Success only when the response is
 * successful and has a body, and otherwise returns an Error wrapping an IOException.
 */
package com.telraren.events.repo

import app.common.result.ApiFactory
import app.common.result.Result
import com.telraren.events.model.EventHealthTerms
import java.io.IOException

internal class EventHealthTermsContinuation(private val eventId: Long) {

    suspend operator fun invoke(): Result<EventHealthTerms> {
        val response = ApiFactory.createEventsApi().getEventHealthTermsAsync(eventId).await()
        val terms = response.body()
        return if (response.isSuccessful && terms != null)
            Result.Success(terms)
        else
            Result.Error(IOException("Error occurred during getting event health terms"))
    }
}
