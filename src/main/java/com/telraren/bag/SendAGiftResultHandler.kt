/*
 * Handles the fetch started for sending a bag ticket as a gift. Loading shows the animation. Error
 * hides it and shows a dialog. Success hides it and opens the contact list in gift mode with the
 * fetched event and the ticket.
 */
package com.telraren.bag

import android.view.View
import androidx.navigation.fragment.findNavController
import app.result.BagErrorType
import app.result.Resource
import app.ticket.ActionBagFragmentToContactsListFragment
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection

internal class SendAGiftResultHandler(
    private val fragment: MyBagFragment,
    private val ticket: EventTicket,
    private val item: BagState.BagTickets
) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        when (result) {
            is Resource.Error -> {
                fragment.binding.loadingAnimation.visibility = View.GONE

                when (result.errorType) {
                    BagErrorType.NetworkErrorReason ->
                        fragment.showGenericErrorDialog()

                    BagErrorType.ErrorKind ->
                        fragment.showNoInternetConnection(SendAGiftRetry(fragment, item))
                }
            }
            is Resource.Loading ->
                fragment.binding.loadingAnimation.visibility = View.VISIBLE
            is Resource.Success -> {
                fragment.binding.loadingAnimation.visibility = View.GONE
                // The success data is cast to Event, and a value of any other type throws here.
                // The ticket is passed unchanged, not as a copy with one fewer package.
                val action = ActionBagFragmentToContactsListFragment(
                    ContactsListConfig(
                        ContactListType.PICK_FRIENDS_SEND_A_GIFT,
                        event = result.data as Event,
                        selectedTicket = ticket
                    )
                )
                // Navigation happens only on Success, after the loading animation is hidden.
                fragment.findNavController().navigate(action)
            }

        }
    }
}
