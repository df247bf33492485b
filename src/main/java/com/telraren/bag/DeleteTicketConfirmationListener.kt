/*
 * Deletes the captured ticket from its bag item only when the reply arrives under
 * REQUEST_REMOVE_TICKET with a true result; the item and ticket are fixed when the listener is
 * built.
 */
package com.telraren.bag

import android.os.Bundle
import com.telraren.events.model.EventTicket

internal class DeleteTicketConfirmationListener(
    private val fragment: MyBagFragment,
    private val item: BagState.BagTickets,
    private val ticket: EventTicket
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        if (requestKey == "REQUEST_REMOVE_TICKET" && result.getBoolean("RESULT_REMOVE_TICKET")) {
            fragment.handleDeleteTicket(item, ticket)
        }
    }
}
