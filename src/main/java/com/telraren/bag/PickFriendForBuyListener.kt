/*
 * Handles the contact list's buy-for result. For a picked friend it asks the view model to change
 * the ticket's user. It then observes that request with ChangeTicketUserHandler, bound to the
 * fragment's view lifecycle.
 */
package com.telraren.bag

import android.os.Bundle
import androidx.lifecycle.Observer
import com.telraren.contacts.model.ContactDetails
import com.telraren.contacts.model.ContactListType
import com.telraren.events.model.EventTicket

internal class PickFriendForBuyListener(
    private val fragment: MyBagFragment,
    private val item: BagState.BagTickets,
    private val ticket: EventTicket
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        // getParcelable returns null when the key is absent, so results without a picked friend
        // fall through the check below.
        val user = result.getParcelable<ContactDetails>("result_friend_picked")
        // Another request key, or no picked contact, leaves the ticket unchanged.
        if (requestKey == ContactListType.PICK_FRIENDS_BUY_FOR.keyListType && user != null) {
            fragment.viewModel.changeTicketUser(item, ticket, user).observe(
                fragment.viewLifecycleOwner,
                Observer(ChangeTicketUserHandler(fragment, item, ticket, user))
            )
        }
    }
}
