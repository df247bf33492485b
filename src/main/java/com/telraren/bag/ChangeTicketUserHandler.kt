package com.telraren.bag

import androidx.lifecycle.Observer
import com.telraren.contacts.model.ContactDetails
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import app.result.BagErrorType
import app.result.Resource

/**
 * Handles the result of changing which contact a bag ticket belongs to. All inputs are kept so a
 * retry can repeat the request unchanged.
 */
internal class ChangeTicketUserHandler(
    private val fragment: MyBagFragment, // The fragment that manages the UI and state
    private val item: BagState.BagTickets, // The currently selected ticket in the bag
    private val ticket: EventTicket, // The event ticket
    private val contact: ContactDetails, // The new contact details to change the user associated with the ticket
    ): Function1<Resource<*>, Unit> {

    override// Callback function to handle the result after attempting to change the ticket user
    /**
     * Only the edited item is refreshed, on every state. Unlike adding a ticket, the coins entry
     * is left as is and no loading animation is shown.
     */
    operator fun invoke(state: Resource<*>) {
        // Notify the adapter that the current item has been updated (to refresh UI)
        fragment.adapter
            .apply { currentList
                .indexOf(item) // Get the index of the selected item in the list
                .let(::notifyItemChanged)// Notify the adapter that the item at this index has changed
            }

        // Check if the resource is an error (indicating the operation failed)
        if (state is Resource.Error) {
            // Only ErrorKind offers a retry. NetworkErrorReason shows a generic dialog, and other
            // types show nothing.
            when (state.errorType) {
                BagErrorType.NetworkErrorReason -> {
                    // Show a generic error message dialog to the user
                    fragment.showGenericErrorDialog(null)
                }

                BagErrorType.ErrorKind -> {
                    // Show a dialog for no internet connection
                    fragment.showNoInternetConnection(
                        RetryChangeTicketUser( // Define the retry action for changing the ticket user
                            fragment, // Pass the fragment to retry the operation
                            item, // Pass the currently selected ticket item
                            ticket, // Pass the event ticket
                            contact // Pass the contact details for the user change
                        )
                    )
                }

                else -> {
                // No action for other error types
            }
            }
        }
    }
}

/**
 * Sends the same item, ticket and contact again and attaches a fresh handler, so each failed retry
 * can offer another.
 */
internal class RetryChangeTicketUser(
    private val fragment: MyBagFragment,// The fragment that manages the UI and state
    private val item: BagState.BagTickets, // The currently selected ticket in the bag
    private val ticket: EventTicket, // The event ticket
    private val contact: ContactDetails, // The new contact details to change the user associated with the ticket
): Function0<Unit> {
    // Retry logic for changing the user of the ticket.
    operator override fun invoke() = fragment.viewModel
            .changeTicketUser(
                item, // Selected ticket item
                ticket, // Event ticket
                contact // New contact details for the user change
            )
            .observe(
                fragment.viewLifecycleOwner, // Lifecycle of the fragment for observing
                Observer( // Observer that handles the result
                    ChangeTicketUserHandler(
                        fragment, // Pass the fragment again for UI update
                        item, // Pass the selected ticket item again
                        ticket, // Pass the ticket data again
                        contact // Pass the contact details again
                    )
                )
            )
}
