/*
 * Runs as a no-argument callback that asks the sheet's view model to check ticket availability and
 * observes the result with an availability handler bound to the sheet.
 */
package com.telraren.checkout

import app.checkout.CheckoutMultiObserver

internal class CheckTicketsAvailabilityAction(private val sheet: CheckoutConfirmBottomSheet) :
    Function0<Unit> {

    override fun invoke() {
        sheet.myBagViewModel.checkTicketsAvailability().observe(
            sheet.viewLifecycleOwner,
            CheckoutMultiObserver(
                3, CheckTicketsAvailabilityHandler(sheet, null)
            )
        )
    }
}
