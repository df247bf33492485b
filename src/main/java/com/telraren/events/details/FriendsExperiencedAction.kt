/*
 * Navigates from event details to the contacts list, configured with the friends-experienced
 * send-a-gift list type and the whole event object.
 */
package com.telraren.events.details

import androidx.navigation.fragment.findNavController
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.events.model.Event
import navigation.EventDetailsDirections

/**
 * Action to handle tap on friends who experienced the event.
 */
internal class FriendsExperiencedAction(
    private val event: Event,
    private val fragment: EventDetailsFragment
) : (() -> Unit) {

  /**
   * Takes no arguments, because the event is fixed when the action is built.
   */
  override fun invoke() {
    fragment.findNavController()
        .navigate(EventDetailsDirections.toContactsList(
            ContactsListConfig(ContactListType.FRIENDS_EXPERIENCED_SEND_A_GIFT, event)))
  }
}
