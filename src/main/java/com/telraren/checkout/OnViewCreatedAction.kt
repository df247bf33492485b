/*
 * Runs CheckoutConfirmBottomSheet.handleCheckoutConfirmation for the held sheet each time it is
 * invoked.
 */
package com.telraren.checkout

internal class OnViewCreatedAction(
  private val sheet: CheckoutConfirmBottomSheet
) : () -> Unit {
  override fun invoke() {
    CheckoutConfirmBottomSheet.handleCheckoutConfirmation(sheet)
  }
}
