/*
 * Responds to a fragment result by resetting the view model state and then navigating to the card
 * picker with the flags true and false.
 */
package com.telraren.getcoins

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import navargs.ActionBuyCoinsToCardPickerDirections as PaymentFlowAction

internal class CoinSliderOnViewCreated2(private val fragment: CoinSliderFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, result: Bundle) {
        // The view model is reset before navigate is called; the request key and result bundle are
        // not read.
        fragment.viewModel.resetState()
            fragment.findNavController().navigate(
                PaymentFlowAction(
                    true,
                    false
                )
            )
    }
}
