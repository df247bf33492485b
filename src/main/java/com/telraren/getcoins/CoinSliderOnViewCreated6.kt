/*
 * On a fragment result, clears the view model state and routes to the error-payment destination,
 * passing the buy-coins configuration and the fragment's balance.
 */
package com.telraren.getcoins

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.ui.payment.ActionErrorPaymentToBuyCoins
import com.telraren.getcoins.model.CoinSliderConfig

internal class CoinSliderOnViewCreated6(private val fragment: CoinSliderFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, result: Bundle) {
        // The reset runs before navigation, and neither the request key nor the result bundle
        // affects which destination is chosen.
        fragment.viewModel.resetState()
        fragment.findNavController().navigate(
            ActionErrorPaymentToBuyCoins(
                CoinSliderConfig.BuyCoinsConfig,
                fragment.balance
            )
        )
    }
}
