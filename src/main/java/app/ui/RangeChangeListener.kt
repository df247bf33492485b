/*
 * Reacts to the distance slider. The right pin's index picks an entry of eventsRadiusItems, and
 * that entry's distance becomes the location's radius. The subtitle, map, range label and bar
 * chart are then refreshed to match. The chart keeps two data sets, bars up to the pin and bars
 * past it; they are created on the first change and refilled in place afterwards. Pin drags slide
 * the range label above the right pin, kept within the bar.
 */
package app.ui

import android.content.Context
import androidx.core.content.ContextCompat
import app.events.location.LocationListItem
import com.appyvet.materialrangebar.RangeBar
import com.telraren.R
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.android.gms.maps.model.LatLng

/**
 * Updates the [holder] map, the [location] subtitle and the [barChartDistances]
 *
 */

internal class RangeChangeListener(
    private val location: LocationListItem,
    private val holder: DistanceViewHolder,
    private val context: Context,
    private val latLng: LatLng,
    private val onLocationMapClick: (LocationListItem) -> Unit,
) : RangeBar.OnRangeBarChangeListener {

    override fun onRangeChangeListener(
        rangeBar: RangeBar, leftPinIndex: Int,
        rightPinIndex: Int, leftPinValue: String?,
        rightPinValue: String?
    ) {
        val rightItemIndex = rightPinIndex
        // Only the right pin matters. This writes into the shared location item, which
        // bindLocation and RadiusCircleRunnable then read.
        location.radius = location.eventsRadiusItems[rightItemIndex].distance
        val distance = location.radius

        // we update both loc subtitle & map to reflect current radius
        holder.bindLocation(location)

        // The map is redrawn only for the expanded item, and posting defers that work to the map
        // view's UI queue.
        if (location.expanded) {
            val extracted =
                RadiusCircleRunnable(holder, distance, latLng, location, onLocationMapClick)
            holder.binding.locationsMapView.post(extracted)
        }

        holder.binding.run {
            // visuals for graph
            distanceRangeInfoLabel.text = context.getString(
                R.string.filter_location_range_info,
                location.eventsRadiusItems[rightItemIndex].distance.toString()
            )

            // chart
            val entriesToWith = ArrayList<BarEntry>()
            val entriesToWithout = ArrayList<BarEntry>()

            // Each bar is x = index and y = event count. With five items and the pin at 2, indices
            // 0 to 2 go to entriesToWith and 3 to 4 go to entriesToWithout.
            location.eventsRadiusItems.forEachIndexed { i, radius ->
                if (i > rightItemIndex) {
                    entriesToWithout.add(
                        BarEntry(i.toFloat(), radius.events.toFloat())
                    )
                } else {
                    entriesToWith.add(BarEntry(i.toFloat(), radius.events.toFloat()))
                }
            }

            barChartDistances.run {
                // Existing data was built by the else branch, so index 0 is the selected set and
                // index 1 the rest. Swapping their values and notifying the data, then the chart,
                // before invalidate redraws without recreating styles.
                if (data != null && data.dataSetCount > 0) {
                    val setComplete = data.getDataSetByIndex(0) as BarDataSet
                    val setIncomplete = data.getDataSetByIndex(1) as BarDataSet
                    setComplete.values = entriesToWith
                    setIncomplete.values = entriesToWithout
                    data.notifyDataChanged()
                    notifyDataSetChanged()
                    invalidate()

                } else {
                    // Selected bars get the pink gradient and a shadow, while bars past the pin
                    // are flat purple with a transparent shadow.
                    val setComplete = BarDataSet(entriesToWith).apply {
                        highLightAlpha = 0
                        setDrawValues(false)
                        setGradientColor(
                            ContextCompat.getColor(this@RangeChangeListener.context, R.color.gradient_pink1),
                            ContextCompat.getColor(this@RangeChangeListener.context, R.color.gradient_pink2)
                        )
                        barShadowColor =
                            ContextCompat.getColor(this@RangeChangeListener.context, R.color.onboarding_progress_shadow)
                    }
                    val setIncomplete = BarDataSet(entriesToWithout).apply {
                        highLightAlpha = 0
                        setDrawValues(false)
                        setGradientColor(
                            ContextCompat.getColor(this@RangeChangeListener.context, R.color.button_purple_progress),
                            ContextCompat.getColor(this@RangeChangeListener.context, R.color.button_purple_progress)
                        )
                        barShadowColor = ContextCompat.getColor(this@RangeChangeListener.context, R.color.transparent)
                    }

                    val data = BarData(setComplete, setIncomplete).apply {
                        barWidth = 0.1f
                    }
                    this.data = data
                    setFitBars(true)
                    // Posting runs the label's scale-up after the chart has taken the new data.
                    post(holder::scaleIndicator)
                }
            }
        }
    }

    override fun onTouchEnded() {
        //
    }

    override fun onTouchStarted() {
        //
    }

    override fun onPinMoved(rangeBar: RangeBar, isRight: Boolean) {
        holder.binding.distanceRangeInfoLabel.run {
            // The label is centered on the right pin: pin x 300, label width 100 and thumb 20 give
            // 300 - 50 + 10 = 260.
            val rightPinXPosition =
                rangeBar.rightPinXPosition
            val translationXRight =
                (rightPinXPosition - width / 2f + rangeBar.thumbSize / 2)
            val remainingWidth = rangeBar.bar.rightX
            // Right-pin moves apply at once so the label follows the pin without lag, and other
            // moves animate over 100 ms.
            val duration = if (isRight) {
                0L
            } else {
                100L
            }

            val baseMargin = this@RangeChangeListener.context.resources.getDimension(R.dimen.margin_16)
            // The target is clamped between 0 and the bar's right end minus half the label width
            // and the margin_16 dimension.
            val animate = when {
                translationXRight < 0 -> animate().x(0f)
                translationXRight > remainingWidth - (width / 2) - baseMargin ->
                    animate().x((remainingWidth - (width / 2) - baseMargin))
                else -> animate().x(translationXRight)
            }
            animate.setDuration(duration).start()
        }
    }

}
