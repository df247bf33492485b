/*
 * Draws two bar data sets on a chart whose split point is chosen elsewhere. The first list is
 * styled with a gold gradient and shadow, and the second with translucent white. On the first
 * call, `setChartData` creates both sets. On later calls it reuses them and only swaps in new
 * entries, so styling and bar width are set once.
 */
package app.checkout

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.appyvet.materialrangebar.RangeBar
import com.telraren.R
import com.telraren.ui.custom.chartAndSeek.PriceRangeWithCoinsLabel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import java.util.ArrayList

/**
 * Bar chart shown with [rangeBar]: bars up to the selected tick are drawn in gold, the rest faded.
 * [PriceRangeListener] refreshes the chart and moves [priceLabel] when the pin changes.
 */
class PriceRangeChart(
    val context: Context,
    val barChart: BarChart,
    val priceLabel: PriceRangeWithCoinsLabel,
    val rangeBar: RangeBar,
    priceMinTv: TextView,
    priceMaxTv: TextView,
    val priceForTick: (Int) -> TotalPrice
) {

    fun setChartData(chart: BarChart, unselected: ArrayList<BarEntry>, selected: ArrayList<BarEntry>) {
        // Any existing data is assumed to hold the two sets built in the else branch, at indices 0
        // and 1.
        if (chart.data != null && (chart.data as BarData).dataSetCount > 0) {
            val unselectedSet = (chart.data as BarData).getDataSetByIndex(0) as BarDataSet
            val selectedSet = (chart.data as BarData).getDataSetByIndex(1) as BarDataSet

            unselectedSet.values = unselected
            selectedSet.values = selected

            (chart.data as BarData).notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()

        } else {
            val unselectedSet = BarDataSet(unselected).apply {
                highLightAlpha = 0
                setDrawValues(false)
                setGradientColor(
                    ContextCompat.getColor(context, R.color.gold_gradient_dark),
                    ContextCompat.getColor(context, R.color.gold_gradient_light)
                )
                barShadowColor = ContextCompat.getColor(context, R.color.gold_shadow)
            }
            val selectedSet = BarDataSet(selected).apply {
                highLightAlpha = 0
                setDrawValues(false)
                setGradientColor(
                    ContextCompat.getColor(context, R.color.white_30_opacity),
                    ContextCompat.getColor(context, R.color.white_30_opacity)
                )
                barShadowColor = ContextCompat.getColor(context, R.color.transparent)
            }

            // The order here fixes the first list at index 0 and the second at index 1, which the
            // reuse branch relies on.
            val data = BarData(unselectedSet, selectedSet)
            // Entries sit at whole-number x positions, so each bar fills 30% of the gap between
            // neighbours.
            data.barWidth = 0.3f

            with(chart) {
                this.data = data
                // Widens the x range by half a bar at each end so the edge bars are not clipped.
                setFitBars(true)
                // Queues the redraw instead of drawing at once.
                post { chart.invalidate() }
            }
        }
    }
}
