/*
 * Reacts to the payment plan switch by restyling the in-rates card, showing the plan slider and
 * fee group only when isEnabled allows, and resetting the coins slider when turned on.
 */
package app.checkout

import android.view.View
import android.widget.CompoundButton
import com.telraren.checkout.CheckoutConfirmBottomSheet
import app.checkout.model.CheckoutInfo

class PaymentPlanSwitchListener(
    private val sheet: CheckoutConfirmBottomSheet,
    private val checkoutInfo: CheckoutInfo,
    private val isEnabled: Boolean,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        sheet.binding.apply {
            CheckoutConfirmBottomSheet.run { inRatesView.setCardBackground(isChecked) }
            checkoutPaymentPlanSlider.root.visibility = if (isChecked && isEnabled) View.VISIBLE else View.GONE
            // The fee group also needs checkoutInfo.fee above 0.
            groupCheckoutFee.visibility = if (isChecked && isEnabled && checkoutInfo.fee > 0) View.VISIBLE else View.GONE
        }
        if (isChecked) {
            // The ?. calls skip this when no controller or range bar exists.
            sheet.coinsSliderController?.rangeBar?.setSeekPinByIndex(0)
        }
    }
}
