package com.telraren.bag

import android.view.View
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import app.result.BagErrorType
import app.result.Resource

// Lambda handling the result of the deleteTickets API call
internal class DeleteTicketsHandler(
    private val fragment: MyBagFragment,
    private val ticketIds: List<String>,
    ): Function1<Resource<*>, Unit> {

    /**
     * Keeps the requested ids so a retry after a failure deletes exactly the same tickets.
     */
    override// Callback function invoked to handle the Resource result of deleteTickets
    operator fun invoke(state: Resource<*>) {
        // Loading is hidden before any dialog, even for error types that show nothing.
        if (state is Resource.Error) {
            // If the result is an error, hide the loading animation
            with(fragment.binding) {
                loadingAnimation.visibility = View.GONE

                // Handle the error based on the type of error
                when (state.errorType) {
                    BagErrorType.NetworkErrorReason -> {

                        fragment.showGenericErrorDialog(null)
                    }

                    BagErrorType.ErrorKind -> {
                        fragment.showNoInternetConnection(
                            RetryDeleteTickets(fragment, ticketIds)// Retry the deleteTickets action
                        )
                    }

                    else -> {
                    }
                }
            }
        }
        else if (state is Resource.Loading<*>) {
            // Show the loading animation while waiting for the API call to complete
            fragment.binding
                .loadingAnimation
                .visibility = View.VISIBLE
        }
        else if (state is Resource.Success<*>) {
            // Tickets deleted, hide the loading animation
            fragment.binding
                .loadingAnimation
                .visibility = View.GONE
        }
    }
}

/**
 * Retry goes back through the fragment's deleteTickets, so the whole delete flow runs again with
 * the same ids.
 */
internal class RetryDeleteTickets(
    private val fragment: MyBagFragment, // Reference to the fragment for UI operations
    private val ticketIds: List<String>, // The tickets to delete
    ): Function0<Unit> { // Lambda to retry the deleteTickets operation

    override// Retry the deleteTickets API call
    operator fun invoke() {
        // Call the deleteTickets function with ticketIds
        fragment.deleteTickets(ticketIds)
    }
}
