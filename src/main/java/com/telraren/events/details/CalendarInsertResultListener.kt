/*
 * Ignores whether the insert succeeded and always asks the fragment to request the event details
 * again.
 */
package com.telraren.events.details

internal class CalendarInsertResultListener(
    private val fragment: EventDetailsFragment,
) : (Boolean) -> Unit {

    override fun invoke(isInserted: Boolean) {
        fragment.requestEventDetails()
    }
}
