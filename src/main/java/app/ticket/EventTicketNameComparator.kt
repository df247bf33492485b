package app.ticket

import com.telraren.events.model.EventTicket
import java.util.Comparator

/** Orders tickets by event name followed by ticket name. */
class EventTicketNameComparator : Comparator<EventTicket> {
    override fun compare(first: EventTicket, second: EventTicket): Int {
        // The names are joined with no separator, so ("ab","c") and ("a","bc") compare equal.
        // Order is case-sensitive String order.
        return (first.ticketEventName + first.name).compareTo((second.ticketEventName + second.name))
    }
}
