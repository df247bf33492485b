/*
 * Builds a two-line purchase success message, with the success text first and the coin amount line
 * second, and colors the second part in the theme's app_yellow color.
 */
package com.telraren.getcoins

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import com.telraren.R
import app.coinslider.CoinSliderState

internal class CoinSliderOnViewCreated13(
    private val fragment: CoinSliderFragment,
    private val state: CoinSliderState
) : Function0<SpannableString> {
    override fun invoke(): SpannableString {
        val text1 = fragment.getString(R.string.success_purchase)
        // The state must be PurchaseSuccess, or the cast throws ClassCastException; the coin count
        // is formatted into the package price string.
        val result = SpannableString("$text1\n${fragment.requireContext().resources.getString(
            R.string.package_price_coins,
            (state as CoinSliderState.PurchaseSuccess).coins.toString()
        )}").also {
            // The span starts at text1.length, which is the newline, so everything after the first
            // line is yellow; e.g. a 10-character first line colors index 10 to the end.
            it.setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(fragment.requireContext().resources, R.color.app_yellow, fragment.requireContext().theme)),
                text1.length, it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        return result
    }
}
