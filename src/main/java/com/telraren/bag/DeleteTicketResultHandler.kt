/*
 * Each state finds the item's row by its position in the adapter's current list and redraws it. On
 * success the coins row is also redrawn. Errors add a dialog as well, and the no-connection dialog
 * can retry the same delete.
 */
package com.telraren.bag

import app.result.BagErrorType
import app.result.Resource
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection

/**
 * Listens to the DELETE ticket network call and handles loading, errors and success
 */
internal class DeleteTicketResultHandler(
    private val fragment: MyBagFragment,
    private val item: BagState.BagTickets,
    private val ticket: EventTicket
) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        when (result) {
            is Resource.Error -> {
                // indexOf compares items by equality, so the row is found only while an equal item
                // is still in the current list.
                fragment.adapter.notifyItemChanged(fragment.adapter.currentList.indexOf(item))
                when (result.errorType) {
                    BagErrorType.NetworkErrorReason ->
                        fragment.showGenericErrorDialog()

                    // RetryDeleteTicket gets the same item and ticket, so a retry targets exactly
                    // the delete that failed.
                    BagErrorType.ErrorKind ->
                        fragment.showNoInternetConnection(RetryDeleteTicket(item, fragment, ticket))
                }
            }
            is Resource.Loading -> {
                fragment.adapter.notifyItemChanged(fragment.adapter.currentList.indexOf(item))
            }
            is Resource.Success -> {
                // When item.tickets is empty the item's row is not redrawn, for example once its
                // only ticket is gone.
                if (item.tickets.size > 0) {
                    fragment.adapter.notifyItemChanged(fragment.adapter.currentList.indexOf(item))
                }
                // The coins state is located in the same adapter list as the tickets, so its row
                // is refreshed after every successful delete.
                fragment.adapter.notifyItemChanged(fragment.adapter.currentList.indexOf(fragment.viewModel.coinsState))
            }
        }
    }
}
