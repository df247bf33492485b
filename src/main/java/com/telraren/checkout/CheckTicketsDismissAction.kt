/*
 * Closes the dialog it is given, then deletes the tickets from a successful resource through the
 * sheet's view model, observing the result with a handler that also gets a confirmation callback.
 */
package com.telraren.checkout

import app.checkout.CheckoutSheetObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.result.Resource

internal class CheckTicketsDismissAction(
    private val sheet: CheckoutConfirmBottomSheet,
    private val ticketsResource: Resource<*>
) : Function1<BottomSheetDialogFragment, Unit> {

    override fun invoke(dialog: BottomSheetDialogFragment) {
        dialog.dismiss()
        // ticketsResource must be a Resource.Success holding a list, or this cast throws.
        val tickets = (ticketsResource as Resource.Success<*>).data as List<String>
        val callback = HandleConfirmationAction(sheet)
        sheet.myBagViewModel
            .deleteTickets(tickets)
            .observe(
                sheet.viewLifecycleOwner,
                CheckoutSheetObserver(
                    1, DeleteTicketsHandler(sheet, tickets, callback)
                )
            )
    }
}
