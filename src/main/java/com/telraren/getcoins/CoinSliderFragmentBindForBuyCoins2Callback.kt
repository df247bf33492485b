/*
 * Handles the card picker's result in buy-coins mode. A missing key does nothing and an empty card
 * value shows the generic error dialog. Any other value starts a card purchase for the selected
 * coins in the view model's scope.
 */
package com.telraren.getcoins

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.telraren.extensions.showGenericErrorDialog
import app.exchange.CoinsExchange
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

private class CoinSliderFragmentBindForBuyCoins2Callback(
    val fragment: CoinSliderFragment,
    val pricing: CoinsExchange
) : Lambda<Unit>(
    2
), Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, result: Bundle) {
        val pickCardResult = result.getString("pickCardResult", null)
        if (pickCardResult != null) {
            if (pickCardResult.isEmpty()) {
                fragment.showGenericErrorDialog(null)
            } else {
                // The price text is the truncated product of coins and rate, then a space and the
                // currency. For example, 150 coins at 0.2 gives "30 " followed by the currency.
                fragment.viewModel.viewModelScope.launch { fragment.viewModel.buyWitCard(
                    pickCardResult,
                    fragment.selectedCoins,
                    (fragment.selectedCoins * pricing.buyCoinExchangeRate).toInt().toString() + " " + pricing.currency
                ) }
            }
        }
    }
}
