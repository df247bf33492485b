/*
 * Mode 0 sends the click to the hosting activity's back-press dispatcher; any other mode checks
 * fullPriceCheckbox and unchecks inRatesCheckbox on the sheet's binding.
 */
package app.checkout

import android.view.View
import com.telraren.checkout.CheckoutConfirmBottomSheet

class CheckoutSheetClickListener(
    private val sheet: CheckoutConfirmBottomSheet,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> sheet.requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> {
                sheet.binding.fullPriceCheckbox.isChecked = true
                sheet.binding.inRatesCheckbox.isChecked = false
            }
        }
    }
}
