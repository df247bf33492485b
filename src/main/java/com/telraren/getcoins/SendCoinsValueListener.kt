/*
 * Listens for slider values in send-coins mode. It stores the value and shows it unchanged, with
 * no price or bonus.
 */
package com.telraren.getcoins

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class SendCoinsValueListener(val fragment: CoinSliderFragment) : Lambda<Unit>(
    1
), Function1<Int?, Unit> {
    override fun invoke(pValue: Int?) {
        fragment.selectedCoins = pValue!!
        fragment.binding.coinsToPurchaseValue.setText(pValue.toString())
    }
}
