/*
 * Handles the checkout info that arrives after confirmation. A null value shows a generic error,
 * while a value stores the tickets and then either navigates straight to the order screen or
 * expands the checkout banner. Every path ends by restoring the checkout button from its loading
 * state.
 */
package com.telraren.checkout

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.checkout.model.CheckoutInfo

internal class CheckoutConfirmationHandler(
  private val sheet: CheckoutConfirmBottomSheet,
  private val tickets: List<EventTicket>,
  private val ticketCount: Int
) : (CheckoutInfo?) -> Unit {
  override fun invoke(info: CheckoutInfo?) {
    if (info != null) {
      sheet.checkoutViewModel.setTickets(tickets)
      val ratesAvailable = info.hasRates
      // With ticketCount 0 and hasRates false this navigates; with ticketCount 0, rates present
      // and no coins in the bag, or any positive ticketCount, the banner expands instead.
      if (ticketCount <= 0 && (!ratesAvailable || sheet.myBagViewModel.hasCoinsInBag())) {
        val directions = CheckoutConfirmBottomSheetDirections.actionCheckoutToOrder(1)
        NavHostFragment.findNavController(sheet.requireParentFragment()).navigate(directions)
      } else {
        sheet.checkoutBannerBehavior.state = BottomSheetBehavior.STATE_EXPANDED
      }
    } else {
      sheet.showGenericErrorDialog(null)
    }
    sheet.binding.ticketsCheckoutButton.animate().alpha(1f)
    sheet.binding.ticketsCheckoutButtonLoading.visibility = View.GONE
  }
}
