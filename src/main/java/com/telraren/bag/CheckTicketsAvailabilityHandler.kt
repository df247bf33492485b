package com.telraren.bag

import android.view.View
import androidx.lifecycle.Observer
import com.telraren.extensions.showError
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.extensions.showErrorWithActions
import com.telraren.R
import app.result.BagErrorType
import app.result.Resource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// Lambda handling the result of checking ticket availability
internal class CheckTicketsAvailabilityHandler(
    private val fragment: MyBagFragment, // Reference to the fragment to access UI components and state
) : Function1<Resource<*>, Unit> {
    /**
     * Success data is taken as the list of tickets that are no longer available. An empty list
     * shows nothing.
     */
    override// Handles the Resource response from checkTicketsAvailability
    operator fun invoke(state: Resource<*>) {
        // For every error type the loading animation is hidden first, so error types with no
        // dialog still leave no spinner.
        if (state is Resource.Error) {
            // If an error occurred, hide the loading animation and show an error message
            with(fragment.binding) {
                loadingAnimation.visibility = View.GONE

                when (state.errorType) {
                    BagErrorType.NetworkErrorReason -> {
                        // Show a generic error dialog
                        fragment.showGenericErrorDialog(null)
                    }

                    // Retry runs a fresh availability check rather than replaying this result.
                    BagErrorType.ErrorKind -> {
                        // Show a no-internet error dialog with a retry action
                        fragment.showNoInternetConnection(
                            CheckTicketsRetry(fragment)
                        )
                    }

                    else -> {
                        // Default case (no action)
                    }
                }
            }
        }
        else if(state is Resource.Loading<*>) {
            // Show the loading animation while waiting for the result
            fragment.binding.loadingAnimation.visibility = View.VISIBLE
        }
        else if(state is Resource.Success<*>) {
            // Hide the loading animation
            fragment.binding.loadingAnimation.visibility = View.GONE

            // These casts assume the success data is a non-null list. Any other data throws here.
            if ((state.data as Collection<*>).isNotEmpty()) {
                // If some tickets are not available, display an error message with a call to action
                val deletedCount =
                    (state.data as List<*>).size // Number of tickets that are no longer available
                val availableCount =
                    fragment.viewModel.getAllTickets().size // Total number of tickets

                // Matching counts mean every ticket is unavailable, e.g. 3 of 3, so the sold-out
                // action deletes them all. For 2 of 5, the plural form is picked by 2 and the
                // message is formatted with 2 and 5.
                if (availableCount == deletedCount) {
                    // If all tickets are unavailable, show a sold-out error message
                    fragment.showError(
                        fragment.getString(R.string.msg_tickets_sold_out),
                        SoldOutTicketsDeletion(fragment, state) // Delete them if sold out
                    )
                }
                else {
                    // For partial availability, show the unavailable count out of the total
                    val msg = fragment.resources.getQuantityString(
                        R.plurals.tickets_unavailable_message,
                        deletedCount,
                        deletedCount,
                        availableCount
                    )
                    // Show an error with actions to dismiss it or delete the unavailable tickets
                    fragment.showErrorWithActions(
                        msg,
                        DismissSheet, // Dismiss bottom sheet without action
                        DeleteTicketsAfterSheet(fragment, state) // Delete the unavailable tickets
                    )
                }
            }
        }
    }
}

// Lambda to handle retrying the Check Ticket Availability action
internal class CheckTicketsRetry(
    private val fragment: MyBagFragment, // Reference to the fragment to access the ViewModel and its context
): Function0<Unit> {

    override // Trigger a retry for checking ticket availability
    /**
     * Each retry observes a new result under the view lifecycle, so observation ends when the view
     * is destroyed and the same handler logic runs again.
     */
    operator fun invoke() {
        // Get the ViewModel from the fragment
        with(fragment.viewModel) {
            // Observe the result of the checkTicketsAvailability operation
            checkTicketsAvailability()
                .observe(
                    fragment.viewLifecycleOwner, // Use the lifecycle of the view to safely observe changes
                    Observer(
                        CheckTicketsAvailabilityHandler(fragment)
                    )
                )
        }
    }
}

// Lambda to delete sold-out tickets from the cart
private class SoldOutTicketsDeletion(
    private val fragment: MyBagFragment,
    private val state: Resource<*>, // The successful result holding the unavailable tickets
    ): Function0<Unit> {

    /**
     * The cast does not check the element type, so non-String ids fail only where they are used.
     */
    operator override fun invoke() {
        // If tickets are sold out, trigger the deletion process
        fragment.deleteTickets((state as Resource.Success<*>).data as List<String>)
    }
}

// Lambda to dismiss the bottom sheet without any action
private object DismissSheet : Function1<BottomSheetDialogFragment, Unit> {
    operator override fun invoke(sheet: BottomSheetDialogFragment) {
        // Dismiss the bottom sheet when invoked
        sheet.dismiss()
    }
}

// Lambda to delete the unavailable tickets from the bottom sheet action
private class DeleteTicketsAfterSheet(
    private val fragment: MyBagFragment,
    private val state: Resource<*>, // The successful result holding the unavailable tickets
    ): Function1<BottomSheetDialogFragment, Unit> {

    override// Delete the unavailable tickets
    /**
     * Removes the same unavailable ids as the sold-out path. The sheet argument is not used here.
     */
    operator fun invoke(sheet: BottomSheetDialogFragment) {
        fragment.deleteTickets(
            (state as Resource.Success<*>).data as List<String>
        )

    }
}
