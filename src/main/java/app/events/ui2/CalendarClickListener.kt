/*
 * Click handler for one event date's calendar icon: it calls the add callback when the date is not
 * in the calendar and the remove callback otherwise.
 */
package app.events.ui2

import android.view.View
import com.telraren.events.model.EventDate

class CalendarClickListener(
    private val eventDate: EventDate,
    private val onAddToCalendarEventDateClicked: (EventDate) -> Unit,
    private val onRemoveCalendarEventClicked: (EventDate) -> Unit
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (eventDate.isInCalendar == false) {
            onAddToCalendarEventDateClicked(eventDate)
        } else {
            onRemoveCalendarEventClicked(eventDate)
        }
    }
}
