/*
 * Builds the coins-sent message from a CoinsSent state's coin count and recipient, then colors in
 * app_yellow a run of characters that begins at the coin number.
 */
package com.telraren.getcoins

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import com.telraren.R
import app.coinslider.CoinSliderState

internal class CoinSliderOnViewCreated15(
    private val fragment: CoinSliderFragment,
    private val state: CoinSliderState
) : Function0<SpannableString> {
    override fun invoke(): SpannableString {
        val coins = (state as CoinSliderState.CoinsSent).coins
        val text1 = fragment.getString(R.string.sent_coins_to, coins, (state as CoinSliderState.CoinsSent).recipient)
        val result = SpannableString(text1)

        // Takes the first occurrence of the coin count's digits in the formatted text; both casts
        // require the state to be CoinsSent.
        val startSpan = result.indexOf(coins.toString())
        // The colored range covers the digits plus six more characters; e.g. 250 coins found at
        // index 5 colors indices 5 up to 14, with the end exclusive.
        result.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(fragment.requireContext().resources, R.color.app_yellow, fragment.requireContext().theme)),
            /* start = */ startSpan,
            /* end = */ startSpan + coins.toString().length + 6,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return result
    }
}
