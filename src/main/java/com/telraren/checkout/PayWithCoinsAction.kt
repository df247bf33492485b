/*
 * Starts a coin payment by putting the checkout button into its loading state, storing the
 * tickets, sending the coin amount and handing the result to PayWithCoinsResultHandler.
 */
package com.telraren.checkout

import android.view.View
import com.telraren.events.model.EventTicket

internal class PayWithCoinsAction(
  private val coinAmount: Int,
  private val cashAmount: Int,
  private val sheet: CheckoutConfirmBottomSheet,
  private val tickets: List<EventTicket>
) : () -> Unit {
  override fun invoke() {
    sheet.binding.ticketsCheckoutButton.animate().alpha(0.5f)
    sheet.binding.ticketsCheckoutButtonLoading.visibility = View.VISIBLE
    sheet.checkoutViewModel.setTickets(tickets)
    val coins = coinAmount
    val action = sheet.checkoutViewModel.sendUsedCoins(coins)
    val owner = sheet.viewLifecycleOwner
    val handler = PayWithCoinsResultHandler(cashAmount, coins, sheet, tickets)
    // The loading state set above lasts until PayWithCoinsResultHandler fails or
    // PayWithCoinsOrderHandler runs.
    action.observe(owner, handler::invoke)
  }
}
