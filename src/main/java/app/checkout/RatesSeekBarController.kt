/*
 * Drives a horizontal seek bar of rate options inside a scroll view. It keeps a floating indicator
 * positioned over the thumb, builds tick labels from CheckoutInfo's rates for the chosen progress,
 * and picks a starting progress. SeekBarChangeListener and ThumbScrollListener call back into it
 * with the same indicator and scroll view. seekBar stays null until assigned; until then
 * defaultProgress falls back to the rate data.
 */
package app.checkout

import android.content.Context
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.checkout.model.CheckoutInfo
import app.checkout.model.PackageRate as StripeRate
import com.warkiz.widget.IndicatorSeekBar
import com.roundedbagroundtextview.RoundedBgTextView
import java.util.Locale

class RatesSeekBarController(val context: Context, val checkoutInfo: CheckoutInfo, val scrollView: HorizontalScrollView, val indicator: RoundedBgTextView, val tabsLayout: LinearLayout) {
    var seekBar: IndicatorSeekBar? = null

    fun alignThumbIndicator(seekBar: IndicatorSeekBar, indicator: RoundedBgTextView, scrollView: HorizontalScrollView) {
        val progress: Int = seekBar.progress
        val tickCount = seekBar.tickCount
        val i3 = if (progress == tickCount) indicator.width / 3 else 0
        // Turns the thumb position into the indicator's x inside the scroll view, centred on the
        // thumb and pulled left by a third of its width at the last tick. Example: thumbCenterX
        // 300, width 60 and scrollX 100 give 170, or 150 at the last tick. Negative results clamp
        // to 0.
        var f: Float = (seekBar.thumbCenterX - (indicator.width / 2) - scrollView.scrollX - i3)
        if (f < 0) f = 0f
        indicator.animate().x(f)
        scrollView.smoothScrollTo(seekBar.thumbCenterX.toInt() + indicator.width, 0)
    }

    /**
     * Progress 1 shows only the cart price and stops after the first rate, but only when rates has
     * at least one entry. Otherwise every rate whose ratesNo equals progress adds its values, so
     * matching duplicates all contribute. Null rates give an empty array.
     */
    fun getRateLabels(progress: Int): Array<String> {
        val list: ArrayList<String> = ArrayList()
        val rates = checkoutInfo.rates
        if (rates != null) {
            for (stripeRate in rates) {
                if (progress == 1) {
                    list.addAll(
                        formatRates(
                            arrayListOf(
                                checkoutInfo.cartPrice
                            ), checkoutInfo
                        )
                    )
                    break
                } else if (progress == stripeRate!!.ratesNo) {
                    val rateValues = stripeRate.rateValues
                    if (rateValues != null) {
                        list.addAll(formatRates(rateValues, checkoutInfo))
                    }
                }
            }
        }
        return list.toTypedArray<String>()
    }

    val defaultProgress: Int
        get() {
            val rangeSeekBar = seekBar
            if (rangeSeekBar != null) {
                return rangeSeekBar.progress
            }
            val rates = checkoutInfo.rates
            return if (rates != null) {
                // Smallest ratesNo among the rates; 2 when rates is null or empty.
                val minByOrNull: StripeRate? = rates.minByOrNull { it!!.ratesNo }
                minByOrNull?.ratesNo ?: 2
            } else 2
        }
    companion object {
        /**
         * Each number becomes its double text followed by the lowercased currency, for example 12
         * and "USD" give "12.0usd".
         */
        fun formatRates(list: ArrayList<out Number?>, checkoutInfo: CheckoutInfo?): ArrayList<String> {
            val list2: ArrayList<String> = ArrayList<String>()
            for (number in list) {
                list2.add(
                    java.lang.StringBuilder().append(number!!.toDouble())
                        .append(checkoutInfo?.currency?.lowercase(Locale.getDefault())).toString()
                )
            }
            return list2
        }
    }
}
