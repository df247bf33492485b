/*
 * On a fragment result, resets the view model and opens the card picker with both navigation flags
 * set to true.
 */
package com.telraren.getcoins

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import navargs.ActionBuyCoinsToCardPickerDirections as PaymentFlowAction

internal class CoinSliderOnViewCreated7(private val fragment: CoinSliderFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, result: Bundle) {
        // The reset happens before navigate is called, and the contents of the result bundle are
        // not read.
        fragment.viewModel.resetState()
        fragment.findNavController().navigate(
            PaymentFlowAction(
                true,
                true
            )
        )
    }
}
