/*
 * Handles the tickets returned by a buy-now request. It refreshes the ticket row as added, then
 * opens checkout with those tickets and the row's coins, or shows a generic error when the list is
 * empty.
 */
package com.telraren.events.details

import androidx.navigation.fragment.findNavController
import app.nav.CheckoutNavigationAction
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.events.details.EventDetailsListItem

/**
 * Callback to handle results of buy now behaviour.
 */
internal class BuyNowTicketsAddedCallback(
    private val addToBagCallback: EventDetailsListItem.TicketListItem,
    private val fragment: EventDetailsFragment,
    private val position: Int
) : ((List<EventTicket>) -> Unit) {

  override fun invoke(result: List<EventTicket>) {
    // Set before the result is checked, so even an empty list leaves the row marked added.
    addToBagCallback.addToBagState = AddToBagState.ADDED
    fragment.adapter.notifyItemChanged(position)
    if (result.isNotEmpty()) {
      fragment.findNavController()
          .navigate(CheckoutNavigationAction(result.toTypedArray(), addToBagCallback.userCoins))
    } else {
      fragment.showGenericErrorDialog(null)
    }
  }
}
