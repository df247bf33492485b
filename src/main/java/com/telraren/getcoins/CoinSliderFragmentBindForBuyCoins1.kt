/*
 * Listens for slider values in buy-coins mode. It stores the chosen count on the fragment, shows
 * that count and its truncated price in lei, and shows or hides the bonus line based on the
 * pricing's bonus percentage.
 */
package com.telraren.getcoins

import androidx.core.view.isVisible
import com.telraren.R
import app.exchange.CoinsExchange
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class CoinSliderFragmentBindForBuyCoins1(val fragment: CoinSliderFragment, val pricing: CoinsExchange) : Lambda<Unit>(
    1
), Function1<Int?, Unit> {
    override fun invoke(pValue: Int?) {
        fragment.selectedCoins = pValue!!
        fragment.binding.coinsToPurchaseValue.setText(pValue.toString())
        // With a rate of 0.2, 150 coins shows a cost of 30; fractions are dropped by toInt.
        fragment.binding.purchaseValue.setText(
            String.format(
                fragment.getString(R.string.cost_lei),
                (pValue * pricing.buyCoinExchangeRate).toInt()
            )
        )

        // Uses the count stored above, and the result is truncated. 250 coins at 10 percent gives
        // 25, while 5 coins gives 0, which hides both bonus views.
        val bonus = (fragment.selectedCoins * pricing.bonusPercentage / 100).toInt()

        if (bonus > 0) {
            fragment.binding.plusIcon.isVisible = true
            fragment.binding.coinsBonus.isVisible = true
            fragment.binding.coinsBonus.text =
                fragment.getString(R.string.coins_bonus, bonus)
        } else {
            fragment.binding.plusIcon.isVisible = false
            fragment.binding.coinsBonus.isVisible = false
        }
    }
}
