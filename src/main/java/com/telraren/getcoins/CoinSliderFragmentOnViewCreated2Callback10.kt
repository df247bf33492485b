/*
 * Handles a payment-error result, ignoring its key and bundle. It resets the view model's state
 * first, then navigates to the buy-coins destination with the buy-coins config and the fragment's
 * current balance.
 */
package com.telraren.getcoins

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.telraren.getcoins.model.CoinSliderConfig
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.ui.payment.ActionErrorPaymentToBuyCoins

private class CoinSliderFragmentOnViewCreated2Callback10(val fragment: CoinSliderFragment) : Lambda<Unit>(
    2
), Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, p2: Bundle) {
        fragment.viewModel.resetState()
        fragment.findNavController().navigate(
            ActionErrorPaymentToBuyCoins(
                CoinSliderConfig.BuyCoinsConfig,
                fragment.balance
            )
        )
    }
}
