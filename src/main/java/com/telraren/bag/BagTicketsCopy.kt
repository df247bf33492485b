package com.telraren.bag

import com.telraren.events.model.EventTicket

/** A new group over a copy of [tickets], with the given flags. */
fun BagState.BagTickets.copy(
    tickets: List<EventTicket> = this.tickets,
    isConfirmed: Boolean = this.isConfirmed,
    isSelected: Boolean = this.isSelected
): BagState.BagTickets = BagState.BagTickets(ArrayList(tickets)).also {
    it.isConfirmed = isConfirmed
    it.isSelected = isSelected
}

/**
 * A copy of the ticket; when not [initialized] it is a new package of the same ticket that is not
 * in the bag yet: no bag ids, no buyer, no expiry.
 */
fun EventTicket.clone(initialized: Boolean = true): EventTicket =
    if (initialized) copy() else copy(localBagUuid = 0L, uuid = null, buyFor = null, expireTime = 0L, dateAdded = 0L)
