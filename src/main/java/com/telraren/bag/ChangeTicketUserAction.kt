/*
 * Starts picking a friend to buy a bag ticket for. It registers a PickFriendForBuyListener for the
 * buy-for result key, then opens the contact list in buy-for mode. The listener keeps the original
 * ticket and item, while the contact list gets a copy.
 */
package com.telraren.bag

import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import app.ticket.ActionBagFragmentToContactsListFragment
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.events.model.EventTicket

internal class ChangeTicketUserAction(
    private val fragment: MyBagFragment,
    private val ticket: EventTicket,
    private val item: BagState.BagTickets
) : () -> Unit {

    override fun invoke() {
        val key = ContactListType.PICK_FRIENDS_BUY_FOR.keyListType
        // The listener is registered before navigating so that it is already in place when the
        // contact list returns its result under this key.
        fragment.setFragmentResultListener(key, PickFriendForBuyListener(fragment, item, ticket))
        // Only the copy shown to the contact list has one fewer package, for example 3 becomes 2;
        // the listener's ticket keeps 3.
        val newTicket = ticket.copy(numberOfAvailablePackages = ticket.numberOfAvailablePackages - 1)
        val action = ActionBagFragmentToContactsListFragment(
            ContactsListConfig(ContactListType.PICK_FRIENDS_BUY_FOR, selectedTicket = newTicket)
        )
        fragment.findNavController().navigate(action)
    }
}
