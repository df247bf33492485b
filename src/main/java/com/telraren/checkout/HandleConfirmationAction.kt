/*
 * Runs CheckoutConfirmBottomSheet's checkout confirmation for the sheet given at construction.
 */
package com.telraren.checkout

internal class HandleConfirmationAction(private val sheet: CheckoutConfirmBottomSheet) :
    Function0<Unit> {

    override fun invoke() {
        CheckoutConfirmBottomSheet.handleCheckoutConfirmation(sheet)
    }
}
