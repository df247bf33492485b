/*
 * Handles an add-to-bag result by marking the ticket row as added, redrawing its adapter position,
 * and showing a generic error dialog when the returned list is empty.
 */
package com.telraren.events.details

import com.telraren.extensions.showGenericErrorDialog

internal class AddToBagObserver(
    private val item: EventDetailsListItem.TicketListItem,
    private val fragment: EventDetailsFragment,
    private val position: Int,
) : (List<*>) -> Unit {

    override fun invoke(tickets: List<*>) {
        item.addToBagState = AddToBagState.ADDED
        fragment.adapter.notifyItemChanged(position)
        if (tickets.isEmpty()) {
            fragment.showGenericErrorDialog(null)
        }
    }
}
