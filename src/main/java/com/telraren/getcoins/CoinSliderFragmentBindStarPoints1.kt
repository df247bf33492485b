/*
 * Listens for slider values in star-points mode, where the value is in points. It stores the value
 * as the selected count, shows how many coins it buys and shows its cost in points.
 */
package com.telraren.getcoins

import com.telraren.R
import app.exchange.CoinsExchange
import java.text.DecimalFormat
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class CoinSliderFragmentBindStarPoints1(val fragment: CoinSliderFragment, val pricing: CoinsExchange) :
    Lambda<Unit>(1), Function1<Int?, Unit> {
    override fun invoke(pValue: Int?) {
        fragment.selectedCoins = pValue!!
        // Divides points by the rate and truncates. At a rate of 10, both 250 and 255 points show
        // 25.
        fragment.binding.coinsToPurchaseValue.setText((pValue.toDouble() / pricing.buyCoinWithStarBtExchangeRate).toInt().toString())
        val format = DecimalFormat(if (pValue.toDouble() % 10 == .0) "0" else "0.##")

        // The raw points value picks the plural form.
        fragment.binding.purchaseValue.text =
            fragment.resources.getQuantityString(R.plurals.cost_star_bt, pValue, format.format(pValue.toDouble()))
    }
}
