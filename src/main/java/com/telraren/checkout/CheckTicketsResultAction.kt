/*
 * Deletes the tickets from a successful resource through the sheet's view model and observes the
 * deletion; unlike CheckTicketsDismissAction, it dismisses no dialog and gives the handler no
 * follow-up callback.
 */
package com.telraren.checkout

import app.checkout.CheckoutSheetObserver
import app.result.Resource

internal class CheckTicketsResultAction(
    private val sheet: CheckoutConfirmBottomSheet,
    private val ticketsResource: Resource<*>
) : Function0<Unit> {

    override fun invoke() {
        val tickets = (ticketsResource as Resource.Success<*>).data as List<String>
        sheet.myBagViewModel
            .deleteTickets(tickets)
            .observe(
                sheet.viewLifecycleOwner,
                CheckoutSheetObserver(
                    1, DeleteTicketsHandler(sheet, tickets, null)
                )
            )
    }
}
