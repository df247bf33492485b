package app.ui.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telraren.events.model.EventTicket

class TicketsViewModel : ViewModel() {

    private val _liveData = MutableLiveData<String>()
    val liveData: MutableLiveData<String> = _liveData

    companion object {
        /**
         * Checks if the ticket set is valid for a single buyer.
         *
         * @param buyerPhone the phone number of the buyer
         * @param ticketCount the number of tickets in the set
         * @param eventTickets the list of EventTicket objects
         * @return true if the set is valid for a single buyer, false otherwise
         */
        @JvmStatic
        fun isSingleBuyerTicketSet(
            buyerPhone: String?,
            ticketCount: Int,
            eventTickets: List<EventTicket>
        ): Boolean {
            // limit to one ticket per set
            if (ticketCount > 1) {
                return false
            }
            // limit to tickets that allow anytime entry
            if (eventTickets.firstOrNull { !it.anytime } != null) {
                // A single ticket without anytime entry rejects the whole set.
                return false
            }
            // limit to single ticket id
            if (eventTickets.groupBy { it.id }.size > 1) {
                return false
            }
            // limit to single event id
            if (eventTickets.groupBy { it.event?.id ?: "" }.size > 1) {
                // Tickets with no event are grouped under "", so mixing them with tickets that
                // have an event fails.
                return false
            }
            // make sure at least one ticket is in the set that matches the buyer phone number
            if (!eventTickets.any { ticket -> ticket.buyFor?.phone == buyerPhone }) {
                // This also rejects an empty list. A null buyerPhone matches tickets whose buyer
                // or buyer phone is null.
                return false
            }
            return true
        }
    }
}
