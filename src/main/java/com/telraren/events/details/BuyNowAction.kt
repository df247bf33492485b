package com.telraren.events.details

import androidx.lifecycle.Observer
import com.telraren.events.details.EventDetailsListItem

/**
 * Action to handle the buy now behaviour. Buy now behaviour adds selected ticket to user's bag and
 * as soon as the tickets are added navigates to checkout.
 */
internal class BuyNowAction(
    private val addToBagCallback: EventDetailsListItem.TicketListItem,
    private val fragment: EventDetailsFragment,
    private val position: Int
) : (() -> Unit) {

  /**
   * Sets the item to IN_PROGRESS_BUY_NOW and rebinds it before the request, so the row shows
   * progress while tickets are added.
   */
  override fun invoke() {
    fragment.adapter.apply {
      addToBagCallback.addToBagState = AddToBagState.IN_PROGRESS_BUY_NOW
      notifyItemChanged(position)
    }
    val viewModel = fragment.viewModel
    // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
    viewModel.addTicketsToBag(
        addToBagCallback.ticket,
        addToBagCallback.ticketsCount).observe(
        fragment.viewLifecycleOwner,
        Observer(BuyNowTicketsAddedCallback(addToBagCallback, fragment, position))
    )
  }
}
