package app.ticket

import com.telraren.events.model.EventTicket
import java.util.Comparator

/** Orders tickets by the date they were added. */
class EventTicketDateAddedComparator : Comparator<EventTicket> {

    override fun compare(first: EventTicket, second: EventTicket): Int {
        // compareValues puts a null dateAdded before any non-null date, and two nulls compare
        // equal.
        return compareValues(first.dateAdded, second.dateAdded)
    }
}
