/*
 * Sends a delete for the given ticket ids and observes the result for as long as the sheet's view
 * lifecycle lasts.
 */
package com.telraren.checkout

internal class DeleteTicketsAction(
  private val sheet: CheckoutConfirmBottomSheet,
  private val tickets: List<String>
) : () -> Unit {
  override fun invoke() {
    val action = sheet.myBagViewModel.deleteTickets(tickets)
    val owner = sheet.viewLifecycleOwner
    // Passing null as onSuccess means a delete started here triggers no follow-up when it
    // succeeds.
    val handler = DeleteTicketsHandler(sheet, tickets, null)
    action.observe(owner, handler::invoke)
  }
}
