/*
 * Writes a ticket's price into the available-price text inside a snackbar's view. Nothing happens
 * if that text view is absent or the ticket is null.
 */
package com.telraren.events.details

import android.widget.TextView
import com.telraren.R
import com.telraren.events.model.EventTicket
import com.telraren.models.parsing.ticket.PackageType
import app.ui.snackbar.CustomSnackBar
import utils.CountryUtils

internal class TicketPriceUpdater(
    private val ticketHost: CustomSnackBar,
    private val fragment: EventDetailsFragment,
) : (EventTicket?) -> Unit {

    override fun invoke(ticket: EventTicket?) {
        val view = ticketHost.view.findViewById<TextView?>(R.id.tv_tickets_available_price_value)
        if (view != null && ticket != null) {
            // Points packages show their coin count. Every other type shows the formatted price
            // followed by the currency, with orEmpty keeping a null currency out of the format
            // arguments.
            val price = when (ticket.type) {
                PackageType.PACKAGE_WITH_POINTS -> fragment.getString(R.string.package_price_coins, ticket.coins.toString())
                else -> fragment.getString(R.string.ticket_price, CountryUtils.formatPrice(ticket.price), ticket.currency.orEmpty())
            }
            view.text = price
        }
    }
}
