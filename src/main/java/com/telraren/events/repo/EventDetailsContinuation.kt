/*
 * Fetches the details of one event by id and wraps the outcome in a Result. It succeeds only for a
 * successful HTTP response with a non-null body, and any other response becomes an Error with an
 * IOException.
 */
package com.telraren.events.repo

import app.common.result.ApiFactory
import app.common.result.Result
import com.telraren.events.model.Event
import java.io.IOException

internal class EventDetailsContinuation(private val eventId: Long) {

    suspend operator fun invoke(): Result<Event> {
        // An exception thrown by the call or by await is not caught here and reaches the caller.
        val response = ApiFactory.createEventsApi().getEventDetailsAsync(eventId).await()
        val event = response.body()
        return if (response.isSuccessful && event != null)
            Result.Success(event)
        else
            Result.Error(IOException("Error occurred during getting event details"))
    }
}
