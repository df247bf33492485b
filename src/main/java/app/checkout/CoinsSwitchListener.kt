/*
 * Updates the full price card's background to follow the switch's checked state and toggles the
 * coins slider.
 */
package app.checkout

import android.view.View
import android.widget.CompoundButton
import com.telraren.checkout.CheckoutConfirmBottomSheet

class CoinsSwitchListener(
    private val sheet: CheckoutConfirmBottomSheet,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        sheet.binding.apply {
            CheckoutConfirmBottomSheet.run { fullPriceView.setCardBackground(isChecked) }
            // The slider also stays hidden while getRemainingCoins() is 0 or less, even when
            // checked.
            checkoutCoinsSlider.root.visibility = if (isChecked && sheet.myBagViewModel.getRemainingCoins() > 0) View.VISIBLE else View.GONE
        }
    }
}
