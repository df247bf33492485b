/*
 * Drives the price filter from a range bar. Each range change rewrites the info label, splits the
 * per-step event counts into in-range and out-of-range bars on the chart, and sends the chosen
 * price bounds to the fragment's view model. Pin indexes map to prices as priceRangeStart plus
 * index times step, so the bar and the eventsCount list share one index per step. Separately, pin
 * movement slides the info label so it sits between the two pins.
 */
package com.telraren.events.filter

import androidx.core.content.ContextCompat
import com.appyvet.materialrangebar.RangeBar
import com.telraren.R
import com.telraren.events.model.PriceRangeFilter
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class PriceRangeListener(
    val fragment: FilterFragment,
    val filter: PriceRangeFilter,
    val step: Int
) : RangeBar.OnRangeBarChangeListener {

  override fun onTouchStarted() {
  }

  override fun onRangeChangeListener(
      rangeBar: RangeBar,
      leftPinIndex: Int,
      rightPinIndex: Int,
      leftPinValue: String?,
      rightPinValue: String?
  ) {

    fragment.binding.scrollableContent.priceRangeInfoLabel.text =
        fragment.getString(R.string.filter_price_range_info, leftPinValue, rightPinValue, filter.currency)

    // Bars whose index falls inside the inclusive pin range go to the first list, all others to
    // the second. For example, with pins 2 and 4 over six counts, indexes 2, 3 and 4 are
    // highlighted and 0, 1 and 5 are not.
    val positiveValues: MutableList<BarEntry> = ArrayList<BarEntry>()
    val negativeValues: MutableList<BarEntry> = ArrayList<BarEntry>()
    filter.eventsCount.forEachIndexed { index, value ->
      if (index in leftPinIndex..rightPinIndex) positiveValues.add(BarEntry(index.toFloat(), value.toFloat()))
      else negativeValues.add(BarEntry(index.toFloat(), value.toFloat()))
    }

    val barChart = fragment.binding.scrollableContent.barChartPrices
    // Once the chart holds data it is updated in place. The sets are looked up by position, so the
    // in-range set must stay at index 0 and the out-of-range set at index 1, which is the order
    // the else branch creates them in.
    if (barChart.data != null && (barChart.data as BarData).dataSetCount > 0) {
      val positiveSet = (barChart.data as BarData).getDataSetByIndex(0) as BarDataSet
      val negativeSet = (barChart.data as BarData).getDataSetByIndex(1) as BarDataSet
      positiveSet.values = positiveValues
      negativeSet.values = negativeValues
      (barChart.data as BarData).notifyDataChanged()
      barChart.notifyDataSetChanged()
      barChart.invalidate()
    } else {

      val positiveDataSet = BarDataSet(positiveValues)
      positiveDataSet.highLightAlpha = 0
      positiveDataSet.setDrawValues(false)
      positiveDataSet.setGradientColor(
          ContextCompat.getColor(fragment.requireContext(), R.color.gradient_pink1),
          ContextCompat.getColor(fragment.requireContext(), R.color.gradient_pink2)
      )
      positiveDataSet.barShadowColor = ContextCompat.getColor(fragment.requireContext(), R.color.onboarding_progress_shadow)

      val negativeDataSet = BarDataSet(negativeValues)
      negativeDataSet.highLightAlpha = 0
      negativeDataSet.setDrawValues(false)
      negativeDataSet.setGradientColor(
          ContextCompat.getColor(fragment.requireContext(), R.color.button_purple_progress),
          ContextCompat.getColor(fragment.requireContext(), R.color.button_purple_progress)
      )
      negativeDataSet.barShadowColor = ContextCompat.getColor(fragment.requireContext(), R.color.transparent)

      val barData = BarData(positiveDataSet, negativeDataSet)
      barData.barWidth = 0.3f

      barChart.data = barData

      barChart.setFitBars(true)

      // The animation plays only when the chart is first built, and it is posted so it runs after
      // the new data has been set.
      barChart.post { fragment.playAnimation() }
    }

    // apply the selected range to the view model
    with(filter) {

      val startPriceRange = priceRangeStart + leftPinIndex * step
      // Example: a start of 0, a step of 50, an end of 180 and a right pin of 3 give 150. Since
      // 150 + 50 exceeds 180, the view model receives 180 instead.
      val endPriceRange = priceRangeStart + rightPinIndex * step
      fragment.viewModel.apply {

          // the last step is capped at the end of the price range
          updatePriceRange(startPriceRange,
              if (step + endPriceRange > filter.priceRangeEnd) filter.priceRangeEnd else endPriceRange)

      }

    }

  }

  override fun onTouchEnded() {
  }

  override fun onPinMoved(rangeBar: RangeBar, pinIndex: Boolean) {
    val rightBound = rangeBar.rightLineSide
    val leftBound = rangeBar.leftLineSide
    val leftPinLeftX = rangeBar.leftPinXPosition
    val rightPinLeftX = rangeBar.rightPinXPosition
    val pinSize = rangeBar.thumbSize
    // This is the average of the two pin positions plus half the thumb size.
    val middlePoint = (rightPinLeftX + pinSize + leftPinLeftX) / 2

    val value = fragment.binding.scrollableContent.priceRangeInfoLabel

    val textInfoLeftX = (middlePoint - value.width / 2)
    val margin = fragment.requireContext().resources.getDimension(R.dimen.margin_16)
    val textInfoMaxX = rightBound - value.width / 2 - margin
    // keep the info text between the left bound and the right bound minus the margin
    val targetX = if (textInfoLeftX < leftBound) {
      leftBound
    } else if (textInfoLeftX > textInfoMaxX) {
      textInfoMaxX
    } else {
      textInfoLeftX
    }
    // Animating x makes the label glide while a pin is dragged. If the label is too wide for the
    // track, leftBound wins because it is checked first.
    value.animate()
        .x(targetX)
        .start()
  }
}
