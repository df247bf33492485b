/*
 * Finishes the coin payment once an order value arrives. A non-blank order opens the coin payment
 * screen with the tickets, the combined amount and the order, while a null or blank order shows a
 * generic error. Both paths end the checkout button's loading state.
 */
package com.telraren.checkout

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog

internal class PayWithCoinsOrderHandler(
  private val coinAmount: Int,
  private val cashAmount: Int,
  private val sheet: CheckoutConfirmBottomSheet,
  private val tickets: List<EventTicket>
) : (String?) -> Unit {
  override fun invoke(order: String?) {
    if (!order.isNullOrBlank()) {
      val ticketArray = tickets.toTypedArray()
      // The screen receives only the sum, so 300 and 200 give 500.
      val amount = coinAmount + cashAmount
      val action = CheckoutConfirmBottomSheetDirections.actionCheckoutToPaymentWithCoins(ticketArray, amount, order)
      NavHostFragment.findNavController(sheet.requireParentFragment()).navigate(action)
    } else {
      sheet.showGenericErrorDialog(null)
    }
    sheet.binding.ticketsCheckoutButton.animate().alpha(1f)
    sheet.binding.ticketsCheckoutButtonLoading.visibility = View.GONE
  }
}
