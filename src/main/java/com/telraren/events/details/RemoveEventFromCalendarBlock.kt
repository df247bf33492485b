/*
 * Deletes, on the IO dispatcher, every calendar row whose id the repository finds for the given
 * event date. After each deletion it emits true into the LiveData scope.
 */
package com.telraren.events.details

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.CalendarContract
import androidx.lifecycle.LiveDataScope
import com.telraren.events.model.EventDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class RemoveEventFromCalendarBlock(
    private val viewModel: EventDetailsViewModel,
    private val date: EventDate,
    private val resolver: ContentResolver?,
) {

    /**
     * Returns the same scope through also, so callers can chain on it.
     */
    suspend fun run(scope: LiveDataScope<Boolean>) = scope.also {
        withContext(Dispatchers.IO) {
            viewModel.eventsRepository.findCalendarEventIds(date, resolver).forEach { eventId ->
                val deleteUri =
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
                val rowsDeleted = resolver?.delete(deleteUri, null, null)
                Timber.d("rowsAffected $rowsDeleted")
                // One emission per id, so a date with no matching calendar events emits nothing.
                scope.emit(true)
            }
        }
    }
}
