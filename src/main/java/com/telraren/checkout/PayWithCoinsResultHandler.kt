/*
 * Continues the coin payment after the used coins are sent: success requests payment of the
 * tickets with coins and observes it with PayWithCoinsOrderHandler, while failure shows a generic
 * error.
 */
package com.telraren.checkout

import android.view.View
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog

internal class PayWithCoinsResultHandler(
  private val coinAmount: Int,
  private val cashAmount: Int,
  private val sheet: CheckoutConfirmBottomSheet,
  private val tickets: List<EventTicket>
) : (Boolean) -> Unit {
  override fun invoke(successful: Boolean) {
    if (successful) {
      // On success the checkout button keeps its loading state, and PayWithCoinsOrderHandler ends
      // it once the order value arrives.
      val action = sheet.checkoutViewModel.payTicketsWithCoins(tickets)
      val owner = sheet.viewLifecycleOwner
      val handler = PayWithCoinsOrderHandler(coinAmount, cashAmount, sheet, tickets)
      action.observe(owner, handler::invoke)
    } else {
      sheet.showGenericErrorDialog(null)
      // Ends the loading state that PayWithCoinsAction started, as PayWithCoinsOrderHandler does.
      sheet.binding.ticketsCheckoutButton.animate().alpha(1f)
      sheet.binding.ticketsCheckoutButtonLoading.visibility = View.GONE
    }
  }
}
