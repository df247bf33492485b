/*
 * Ends the next button's loading state, then opens the order screen with navId on success or shows
 * a generic error on failure.
 */
package com.telraren.checkout

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.telraren.extensions.showGenericErrorDialog

internal class PayTicketsResultHandler(
  private val sheet: CheckoutConfirmBottomSheet,
  private val navId: Int
) : (Boolean) -> Unit {
  override fun invoke(successful: Boolean) {
    // The button is restored before branching, so it recovers on both outcomes.
    sheet.binding.nextButton.animate().alpha(1f)
    sheet.binding.nextButtonLoading.visibility = View.GONE
    if (successful) {
      val directions = CheckoutConfirmBottomSheetDirections.actionCheckoutToOrder(navId)
      NavHostFragment.findNavController(sheet.requireParentFragment()).navigate(directions)
    } else {
      sheet.showGenericErrorDialog(null)
    }
  }
}
