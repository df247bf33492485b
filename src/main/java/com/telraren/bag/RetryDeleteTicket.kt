package com.telraren.bag

import com.telraren.events.model.EventTicket

/**
 * Retries a single-ticket delete by handing the same ticket back to the bag item's
 * handleDeleteTicket.
 */
internal class RetryDeleteTicket(
    private val item: BagState.BagTickets, // The selected ticket to delete
    private val fragment: MyBagFragment, // The fragment associated with the ticket
    private val ticket: EventTicket, // The event ticket
    ): () -> Unit { // A function that will retry the deleteTicket operation

    override operator fun invoke() {
        fragment.handleDeleteTicket(item,
            ticket
        )
    }
}
