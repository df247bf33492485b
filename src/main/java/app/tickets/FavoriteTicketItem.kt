/*
 * Gson model pairing an event with its ticket packages, where items sort by event start time
 * relative to the current clock.
 */
package app.tickets

import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class FavoriteTicketItem(
    @SerializedName("event")
    var event: Event? = null,
    @SerializedName("packages")
    var packages: List<EventTicket>? = null
) : Comparable<FavoriteTicketItem> {

    override fun compareTo(other: FavoriteTicketItem): Int {
        // A missing event or start date counts as 0, which selects the ascending branch below.
        val a = event?.startDate ?: 0L
        val b = other.event?.startDate ?: 0L
        val currentTimeStamp = DateTime().millis
        // Once either event has started, the order is reversed
        val result = if (a == 0L || b == 0L || a > currentTimeStamp && b > currentTimeStamp)
            (a - b) else ((a - b) * -1)
        // Keeps only the sign of the Long difference. For example, future starts of 5000 and 3000
        // give 2000, which returns 1.
        return if (result > 0) 1 else if (result >= 0) 0 else -1
    }
}
