/*
 * Forwards a view click to the outer holder's onTicketClick, passing the ticket fixed at
 * construction.
 */
package com.telraren.wallet.tickets.holders

import android.view.View
import com.telraren.events.model.EventTicket

internal class TicketClickListener(private val outer: EventTicketViewHolder, private val ticket: EventTicket) : Function1<View, Unit> {
    override fun invoke(view: View) {
        outer.onTicketClick(ticket)
    }
}
