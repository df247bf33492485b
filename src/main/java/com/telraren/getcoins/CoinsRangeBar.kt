/*
 * Combines a range bar with a 40-bar chart whose bars split at the pin's position, and reports the
 * chosen value to a single listener. The constructor inflates the layout, clamps the XML
 * attributes, sets up the bar and draws the first chart. After that, each pin move updates
 * currentValue, notifies the listener and recolours the bars. setRange swaps the bounds at runtime
 * and redraws the same way.
 */
package com.telraren.getcoins

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.ui.binding.ChartBinding
import bd.BarViewAttrs
import com.appyvet.materialrangebar.RangeBar
import com.telraren.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import app.ui.widgets.RoundedBarRenderer

class CoinsRangeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding: ChartBinding
    private var minValue = 0
    private var maxValue = 0
    private var currentValue = 0
    /**
     * Fixed at construction. setRange hands its own interval to the range bar and leaves this
     * property unchanged.
     */
    val tickInterval: Int
    private var onValueChanged: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.coins_range_bar, this)
        val chart = ViewBindings.findChildViewById<BarChart>(this, R.id.chart)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.chart))
        val maxLabel = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.maxLabel)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.maxLabel))
        val minLabel = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.minLabel)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.minLabel))
        val rangeBar = ViewBindings.findChildViewById<RangeBar>(this, R.id.rangeBar)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.rangeBar))
        binding = ChartBinding(this, chart, minLabel, maxLabel, rangeBar)
        // Attributes are read by index into BarViewAttrs.coinsRangeBarAttrs: index 3 is the
        // minimum, 2 the maximum, 0 the tick interval and 1 the initial value.
        val typedArray = context.obtainStyledAttributes(attrs, BarViewAttrs.coinsRangeBarAttrs, defStyle, 0)
        val min = typedArray.getInt(3, 100)
        // A minimum outside 100..10000 becomes 100; for example, 50 becomes 100.
        minValue = if (min < 100 || min > 10000) {
            100
        } else {
            min
        }
        val max = typedArray.getInt(2, 10000)
        // A maximum above 10000 or below the minimum becomes 10000, so min 500 with max 200 gives
        // 500..10000.
        maxValue =
            if (max > 10000 || max < minValue) {
                10000
            } else {
                max
            }
        // An attribute value of 25 yields 20, and 7 yields 10.
        val interval = typedArray.getInt(0, 10)
        // The tick interval is a multiple of ten, at least ten
        tickInterval = if (interval < 10) {
            10
        } else {
            (interval / 10) * 10
        }
        val current = typedArray.getInt(1, 5000)
        // Clamp the initial value into the range and snap it down to a tick
        var value = current
        if (value < minValue) {
            value = minValue
        } else if (value > maxValue) {
            value = maxValue
        } else if (value % tickInterval != 0) {
            // Only values already inside the range are snapped. With interval 20, 5005 becomes
            // 5000, while a value clamped to the minimum is kept as it is.
            value = (value / tickInterval) * tickInterval
        }
        // No listener can exist yet, so this call only stores the value.
        setCurrentValue(value)
        typedArray.recycle()
        binding.rangeBar.setTickRange(minValue.toFloat(), maxValue.toFloat(), tickInterval.toFloat())
        binding.rangeBar.setTickStart(minValue.toFloat())
        binding.rangeBar.setTickEnd(maxValue.toFloat())
        binding.rangeBar.setTickInterval(tickInterval.toFloat())
        binding.rangeBar.setSeekPinByValue(value.toFloat())
        binding.rangeBar.setOnRangeBarChangeListener(object :
            RangeBar.OnRangeBarChangeListener {
            override fun onTouchStarted() {}
            override fun onTouchEnded() {}
            override fun onPinMoved(source: RangeBar, isTouched: Boolean) {}
            override fun onRangeChangeListener(
                source: RangeBar?,
                leftIndex: Int,
                rightIndex: Int,
                leftValue: String?,
                rightValue: String?
            ) {
                // rightValue is the pin's value as text. A null value leaves currentValue
                // untouched, but the chart is still redrawn from rightIndex.
                rightValue?.let { setCurrentValue(it.toInt()) }
                updateChartData(binding.chart, rightIndex, binding.rangeBar.tickCount.toFloat())
            }
        })
        setUpBarChart(binding.chart)
        updateChartData(binding.chart, binding.rangeBar.rightIndex, binding.rangeBar.tickCount.toFloat())
    }

    /**
     * Hides every axis, label, grid and border, plus the legend and the description, and turns off
     * touch, so only bars show. Both y axes start at 0, so the unit-height bars share a baseline.
     * The renderer is replaced by a RoundedBarRenderer built on the chart's own animator and
     * viewport handler.
     */
    private fun setUpBarChart(chart: BarChart) {
        chart.setTouchEnabled(false)
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(false)
        chart.description.isEnabled = false
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        chart.axisRight.setDrawGridLines(false)
        chart.axisRight.setDrawLabels(false)
        chart.axisRight.setDrawAxisLine(false)
        chart.setDrawBorders(false)
        chart.axisLeft.setDrawLabels(false)
        chart.axisLeft.setDrawGridLines(false)
        chart.axisLeft.setDrawAxisLine(false)
        chart.xAxis.setDrawLabels(false)
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.setDrawAxisLine(false)
        chart.axisLeft.setAxisMinimum(0f)
        chart.axisRight.setAxisMinimum(0f)
        chart.legend.isEnabled = false
        val chartAnimator = chart.animator
        val viewPortHandler = chart.viewPortHandler
        val rendererRightYAxis = RoundedBarRenderer(chart, chartAnimator, viewPortHandler)
        chart.setRenderer(rendererRightYAxis)
    }

    /**
     * interval is the pin's position as a fraction of the track: 0 at the first tick and 1 at the
     * last. Bar i counts as selected when i <= 39 * interval. Example: with 991 ticks and
     * rightIndex 495, the fraction is 0.5 and 39 * 0.5 = 19.5, so bars 0..19 are selected and bars
     * 20..39 are not.
     */
    fun updateChartData(chart: BarChart, rightIndex: Int, tickCount: Float) {
        val selectedData = ArrayList<BarEntry>()
        val unselectedData = ArrayList<BarEntry>()
        val interval = rightIndex / (tickCount - 1)
        // Bars up to the selected position go into the highlighted set
        for (i in ZERO until 40) {
            if (i.toFloat() <= 39 * interval) {
                selectedData.add(BarEntry(i.toFloat(), 1.0f))
            } else {
                unselectedData.add(BarEntry(i.toFloat(), 1.0f))
            }
        }
        // After the first call, the chart holds the two sets built in the else branch, selected
        // first and unselected second. Their values are replaced in place, and the chart is told
        // to recalculate and redraw.
        if (chart.data != null && (chart.data as BarData).dataSetCount > ZERO) {
            val set1 = (chart.data as BarData).getDataSetByIndex(ZERO) as BarDataSet
            val set2 = (chart.data as BarData).getDataSetByIndex(1) as BarDataSet
            set1.values = selectedData
            set2.values = unselectedData
            (chart.data as BarData).notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()
        } else {
            val set1 = BarDataSet(selectedData).apply {
                highLightAlpha = 0
                setDrawValues(false)
                setGradientColor(
                    ContextCompat.getColor(context, R.color.gold_gradient_dark),
                    ContextCompat.getColor(context, R.color.gold_gradient_light)
                )
                barShadowColor = ContextCompat.getColor(context, R.color.gold_shadow)
            }
            val set2 = BarDataSet(unselectedData).apply {
                highLightAlpha = 0
                setDrawValues(false)
                setGradientColor(
                    ContextCompat.getColor(context, R.color.button_purple_progress),
                    ContextCompat.getColor(context, R.color.button_purple_progress)
                )
                barShadowColor = ContextCompat.getColor(context, R.color.transparent)
            }
            // A bar width of 0.3 on one x unit per bar leaves gaps between bars. setFitBars widens
            // the x range so the outer bars are drawn whole.
            chart.setData(BarData(set1, set2).apply {
                barWidth = 0.3f
            })
            chart.setFitBars(true)
            chart.post { chart.invalidate() }
        }
    }

    /**
     * Arguments are rejected when min >= max or current lies outside min..max, but only while at
     * least two intervals fit below max. With fewer, those checks are skipped and the range
     * becomes 0..max. With interval 10: min 200 and max 100 throws, while max 15 gives 15 / 10 =
     * 1, so the range becomes 0..15. In both cases the chart is restyled and redrawn from the
     * bar's new pin index.
     */
    fun setRange(min: Int, max: Int, current: Int, tickInterval: Int) {
        if (min >= max || current > max || current < min || max / tickInterval < 2) {
            if (max / tickInterval >= 2) {
                throw IllegalArgumentException("$min and $max have to be different and respect conventional scaling")
            }
            // Too few ticks: fall back to a range starting at zero
            minValue = ZERO
            maxValue = max
            setCurrentValue(current)
            binding.rangeBar.setTickRange(ZERO.toFloat(), maxValue.toFloat(), tickInterval.toFloat())
            if (min == max) binding.rangeBar.isEnabled = false
        } else {
            minValue = min
            maxValue = max
            setCurrentValue(current)
            binding.rangeBar.setTickRange(minValue.toFloat(), maxValue.toFloat(), tickInterval.toFloat())
            binding.rangeBar.setSeekPinByValue(current.toFloat())
        }
        setUpBarChart(binding.chart)
        updateChartData(binding.chart, binding.rangeBar.rightIndex, binding.rangeBar.tickCount.toFloat())
    }

    private fun setCurrentValue(current: Int) {
        currentValue = current
        onValueChanged?.invoke(current)
    }

    /**
     * Only one listener is kept, and a later call replaces it. The listener is invoked at once
     * with the current value, so it gets a value before any pin move.
     */
    fun setListener(listener: (Int) -> Unit) {
        onValueChanged = listener
        listener.invoke(currentValue)
    }

    fun setMaxLabel(label: String) {
        binding.maxLabel.text = label
    }

    fun setMinLabel(label: String) {
        binding.minLabel.text = label
    }

    companion object {
        private const val ZERO = 0
    }
}
