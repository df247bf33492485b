/*
 * Reacts to range bar changes for a `PriceRangeChart`. On a range change it prices the selected
 * tick and updates the label text. It also splits 40 bars at the pin's share of the bar and hands
 * them to `setChartData`. On a pin move it animates the label so it follows the right pin within
 * the bar's bounds.
 */
package app.checkout

import app.util.formatNumber as formatPrice
import com.appyvet.materialrangebar.RangeBar
import com.telraren.R
import com.github.mikephil.charting.data.BarEntry

class PriceRangeListener(val pinIndex: Int, val owner: PriceRangeChart) : RangeBar.OnRangeBarChangeListener {
    override fun onRangeChangeListener(rangeBar: RangeBar, leftIndex: Int, rightIndex: Int, leftValue: String?, rightValue: String?) {
        // With no right value the offset below becomes 0.
        val value = rightValue ?: pinIndex.toString()
        // Ticks are counted from `pinIndex`: a value of "7" with `pinIndex` 2 asks for tick 5.
        val priceFor = owner.priceForTick(value.toInt() - pinIndex)
        val price = String.format(owner.context.getString(R.string.ticket_price, priceFor.netAmount.formatPrice(), priceFor.currency))

        owner.priceLabel.apply {
            viewText = value
            viewSecondText =
                if (priceFor.netAmount > 0) price else ""
            invalidate()
        }

        val unselectedList = arrayListOf<BarEntry>()
        val selectedList = arrayListOf<BarEntry>()

        for (i in 0 until 40 step 1) {
            // The pin's share of the range: `rightIndex` 5 with 11 ticks gives 0.5. Bars 0..19 (i
            // ≤ 19.5) then go to the first list, and 20..39 to the second.
            val extra = rightIndex.toFloat() / (owner.rangeBar.tickCount.toFloat() - 1)
            if (i.toFloat() <= 39 * (1 * extra))
                unselectedList.add(BarEntry(i.toFloat(), 1.0f))
            else
                selectedList.add(BarEntry(i.toFloat(), 1.0f))
        }

        owner.setChartData(owner.barChart, unselectedList, selectedList)
    }

    override fun onTouchStarted() {}

    override fun onPinMoved(rangeBar: RangeBar, isActive: Boolean) {
        val rightPinXPosition = rangeBar.rightPinXPosition - owner.priceLabel.width / 2f + rangeBar.thumbSize
        val maxX = rangeBar.bar.rightX + rangeBar.thumbSize
        owner.priceLabel.apply {
            val anim = when {
                rightPinXPosition < 0f -> animate().x(0f)
                // Keeps the label inside the area from 0 to the bar's right end plus thumb size.
                rightPinXPosition > maxX - width -> animate().x(maxX - width)
                else -> animate().x((rightPinXPosition) - (rangeBar.thumbSize / 2))
            }
            anim.setDuration(300).start()
        }
    }

    override fun onTouchEnded() {}
}
