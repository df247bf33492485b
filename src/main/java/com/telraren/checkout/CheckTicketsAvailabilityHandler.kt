/*
 * Reacts to the ticket check result on the checkout sheet. An error picks a dialog by its error
 * type, and an empty list calls onEmpty. A non-empty list is compared by size with every ticket in
 * the bag, which chooses between a single-message error and one with two actions.
 */
package com.telraren.checkout

import com.telraren.R
import com.telraren.extensions.showError
import com.telraren.extensions.showErrorWithActions
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import app.result.BagErrorType
import app.result.Resource

internal class CheckTicketsAvailabilityHandler(
  private val sheet: CheckoutConfirmBottomSheet,
  private val onEmpty: (() -> Unit)?
) : (Resource<List<*>>) -> Unit {
  override fun invoke(resource: Resource<List<*>>) {
    // Only NetworkErrorReason and ErrorKind produce a dialog; other error types, and any resource
    // that is neither Error nor Success, are ignored.
    if (resource is Resource.Error) {
      when (resource.errorType) {
        BagErrorType.NetworkErrorReason -> {
          sheet.showGenericErrorDialog(null)
        }
        BagErrorType.ErrorKind -> {
          sheet.showNoInternetConnection(CheckTicketsAvailabilityAction(sheet))
        }
        else -> {}
      }
    } else if (resource is Resource.Success) {
      val tickets = resource.data
      if (tickets.isEmpty()) {
        // With onEmpty null, an empty list does nothing.
        onEmpty?.invoke()
      } else {
        val total = tickets.size
        val cart = sheet.myBagViewModel.getAllTickets().size
        // Equal sizes, such as 3 returned and 3 in the bag, show the sold-out message; 2 returned
        // against 3 in the bag takes the plural branch.
        if (cart == total) {
          val message0 = sheet.getString(R.string.msg_tickets_sold_out)
          sheet.showError(message0, CheckTicketsResultAction(sheet, resource))
        } else {
          // total picks the plural form and also fills the first format argument, with the bag
          // size as the second, so the example gives 2 and 3.
          val plural = sheet.resources.getQuantityString(R.plurals.tickets_unavailable_message, total, total, cart)
          sheet.showErrorWithActions(plural, DismissSheetAction, CheckTicketsDismissAction(sheet, resource))
        }
      }
    }
  }
}
