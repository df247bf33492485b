/*
 * Reports whether the calendar already holds entries for an event date, as a suspend block that
 * the view model runs through withContext.
 */
package com.telraren.events.details

import android.content.ContentResolver
import com.telraren.events.model.EventDate
import kotlinx.coroutines.CoroutineScope

class IsEventInCalendar(
    private val model: EventDetailsViewModel,
    private val date: EventDate,
    private val resolver: ContentResolver
) : suspend (CoroutineScope) -> Boolean {

    override suspend operator fun invoke(scope: CoroutineScope): Boolean
        = model.eventsRepository.findCalendarEventIds(date, resolver).isNotEmpty()
}
