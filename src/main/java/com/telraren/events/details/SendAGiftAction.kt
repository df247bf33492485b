package com.telraren.events.details

import androidx.navigation.fragment.findNavController
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.events.details.EventDetailsListItem
import navigation.EventDetailsDirections

/**
 * Action class for providing action on send a gift widget.
 * Opens the contacts list to pick friends to send the selected ticket to.
 */
internal class SendAGiftAction(
    private val fragment: EventDetailsFragment,
    private val ticketItem: EventDetailsListItem.TicketListItem
) : (() -> Unit) {
  /**
   * The event is read from eventLiveData when tapped, so it is whatever the view model holds at
   * that moment.
   */
  override fun invoke() {
    fragment.findNavController()
        .navigate(EventDetailsDirections.toContactsList(
            ContactsListConfig(ContactListType.PICK_FRIENDS_SEND_A_GIFT,
                fragment.viewModel.eventLiveData.value,
                ticketItem.ticket)))
  }
}
