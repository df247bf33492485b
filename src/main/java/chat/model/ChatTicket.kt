/*
 * Holds one ticket shown in a chat together with the actions available on it. withActions copies
 * every other field from an existing ticket and swaps in a new actions value.
 */
package chat.model

import com.telraren.chat.model.ChatTicketActions
import com.telraren.events.model.Event
import com.telraren.events.model.PackageStatus

data class ChatTicket(
    val participationId: Long,
    val title: String,
    val location: String,
    val time: String,
    val date: String,
    val status: PackageStatus,
    val showStatus: Boolean,
    val packageDetails: Event,
    val vendorName: String,
    val participationDate: Long,
    val messageId: String,
    val actions: ChatTicketActions
) {
    companion object {
        @JvmStatic
        fun withActions(ticket: ChatTicket, actions: ChatTicketActions) = ChatTicket(
            participationId = ticket.participationId,
            showStatus = ticket.showStatus,
            participationDate = ticket.participationDate,
            title = ticket.title,
            location = ticket.location,
            time = ticket.time,
            date = ticket.date,
            status = ticket.status,
            packageDetails = ticket.packageDetails,
            vendorName = ticket.vendorName,
            messageId = ticket.messageId,
            actions = actions
        )
    }
}
