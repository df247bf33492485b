package com.telraren.bag

import androidx.lifecycle.Observer
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import app.result.BagErrorType
import app.result.Resource

// Lambda handling the result of adding a new ticket
internal class AddNewTicketHandler(
    private val item: BagState.BagTickets, // The bag item the ticket is added to
    private val fragment: MyBagFragment, // The fragment associated with this operation
    private val ticket: EventTicket, // The new ticket to be added
): Function1<Resource<*>, Unit> {

    /**
     * The item and the coins entry are refreshed for every state, Loading and Success included,
     * before any error is handled. The loading animation is not touched here.
     */
    override// Callback function to handle the result after adding a new ticket to the bag
    operator fun invoke(state: Resource<*>) {
        // Notify the adapter that the item changed
        fragment.adapter
            .apply {
                // Get the current list of items to find the index of the item
                currentList
                    .indexOf(item)
                    .let(::notifyItemChanged) // Notify the adapter about the change for updating the UI
            }

        // Notify the adapter to refresh the coins state item as well
        fragment.adapter.apply {
            // indexOf returns -1 when coinsState is not in the current list.
            currentList
                .indexOf(
                    fragment.viewModel.coinsState
                )
                .let(::notifyItemChanged) // Notify the adapter to refresh the coins state UI
        }

        // If there was an error during the ticket addition process, show an error message
        if (state is Resource.Error) {
            when (state.errorType) {
                BagErrorType.NetworkErrorReason -> {
                    // Show a generic error dialog to the user
                    fragment.showGenericErrorDialog(null)
                }

                // Show a no-internet dialog with a retry option
                BagErrorType.ErrorKind -> {
                    // Retry repeats the add with the same item and ticket and a new handler.
                    fragment.showNoInternetConnection(
                        RetryAddNewTicket(item, fragment, ticket) // Retry adding the ticket
                    )
                }

                else -> {}
            }
        }
    }
}

internal class RetryAddNewTicket(
    private val item: BagState.BagTickets,
    private val fragment: MyBagFragment,
    private val ticket: EventTicket,
    ): Function0<Unit> {

    override// On retry, call addNewTicket again with the same parameters
    operator fun invoke() = fragment.viewModel
        .addNewTicket(item, ticket)
        .observe(
            fragment.viewLifecycleOwner, // Use the lifecycle of the fragment to safely observe changes
            Observer(
                AddNewTicketHandler(item, fragment, ticket)
            )
        )
}
