/*
 * Handles the first card payment step. On success it sends the payment details and chains
 * PayTicketsResultHandler; otherwise it ends the next button's loading state and shows a generic
 * error.
 */
package com.telraren.checkout

import android.view.View
import com.telraren.extensions.showGenericErrorDialog

internal class PayTicketsHandler(
  private val sheet: CheckoutConfirmBottomSheet
) : (Boolean) -> Unit {
  override fun invoke(successful: Boolean) {
    if (successful) {
      // Falls back to 1 when the checkout info, its payment or the selected type is null.
      val method = sheet.checkoutViewModel.checkoutInfo.value?.payment?.selectedPaymentMethodType ?: 1
      var selectedPlan = 1
      if (sheet.binding.inRatesCheckbox.isChecked) {
        val controller = sheet.paymentPlanController
        if (controller != null) {
          // The plan stays 1 unless the rates box is checked and a controller exists; selectedPlan
          // is also passed on as the order screen's navigation argument.
          selectedPlan = controller.defaultProgress
        }
      }
      val action = sheet.checkoutViewModel.sendPaymentDetails(method, selectedPlan)
      val owner = sheet.viewLifecycleOwner
      val handler = PayTicketsResultHandler(sheet, selectedPlan)
      action.observe(owner, handler::invoke)
    } else {
      sheet.binding.nextButton.animate().alpha(1f)
      sheet.binding.nextButtonLoading.visibility = View.GONE
      sheet.showGenericErrorDialog(null)
    }
  }
}
