/*
 * Handles a ticket deletion result: the two known error types show a dialog, other errors show
 * nothing, and success runs the optional callback.
 */
package com.telraren.checkout

import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import app.result.BagErrorType
import app.result.Resource

internal class DeleteTicketsHandler(
  private val sheet: CheckoutConfirmBottomSheet,
  private val tickets: List<String>,
  private val onSuccess: (() -> Unit)?
) : (Resource<*>) -> Unit {
  override fun invoke(resource: Resource<*>) {
    if (resource is Resource.Error) {
      val type = resource.errorType
      if (type == BagErrorType.NetworkErrorReason) {
        sheet.showGenericErrorDialog(null)
      }
      if (type == BagErrorType.ErrorKind) {
        // The action holds the same ids, so invoking it re-sends the identical deletion through
        // DeleteTicketsAction.
        val retry = DeleteTicketsAction(sheet, tickets)
        sheet.showNoInternetConnection(retry)
      }
    } else if (resource is Resource.Success) {
      onSuccess?.invoke()
    }
  }
}
