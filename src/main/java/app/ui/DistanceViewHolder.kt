package app.ui

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.events.location.LocationListItem
import app.ui.binding.LocationDetailsItemBinding
import app.ui.widgets.MapController
import app.ui.widgets.RoundedBarRenderer
import com.telraren.R

class DistanceViewHolder(val binding: LocationDetailsItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Built once per holder, so every rebind of this row reuses the same map controller and the
     * circles it has drawn.
     */
    val mapHelper: MapController = run {
        // setup map
        val locationsMapView = binding.locationsMapView
        MapController(
            locationsMapView.context,
            locationsMapView,
            600,
            false,
            null,
        )
    }

    init {
        // setup default paramaters
        val barChartDistances = binding.barChartDistances
        // Configured once per holder. RangeChangeListener later only fills or swaps the chart
        // data.
        barChartDistances.run {
            // we don't want any user interactions
            setTouchEnabled(false)
            setDrawBarShadow(false)
            setDrawValueAboveBar(false)
            description.isEnabled = false
            setPinchZoom(false)
            setDrawGridBackground(false)
            axisRight.setDrawGridLines(false)
            axisRight.setDrawLabels(false)
            axisRight.setDrawAxisLine(false)
            setDrawBorders(false)
            axisLeft.setDrawLabels(false)
            axisLeft.setDrawGridLines(false)
            axisLeft.setDrawAxisLine(false)
            xAxis.setDrawLabels(false)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            axisLeft.setAxisMinimum(0f)
            axisRight.setAxisMinimum(0f)
            legend.isEnabled = false
            // Replaces the chart's default bar renderer. It is given the chart's own animator and
            // viewport handler.
            renderer = RoundedBarRenderer(this, animator, viewPortHandler)
        }
    }

    /**
     * Updates the [LocationListItem] details subtitle
     *
     * @param location to render
     */
    fun bindLocation(location: LocationListItem) {
        binding.tvLocationRadius.let {
            val res = it.resources
            // A checked current location shows its radius and an unchecked one shows the disabled
            // text without a radius. Both are parsed as HTML, while other locations get a plain
            // string.
            val text = when {
                // enabled current location
                location.currentLocation && location.isChecked ->
                    HtmlCompat.fromHtml(
                        res.getString(
                            R.string.filter_current_location_subtitle,
                            location.radius.toString(),
                        ), 0
                    )
                // disabled current location
                location.currentLocation && !location.isChecked ->
                    HtmlCompat.fromHtml(
                        res.getString(R.string.filter_current_location_subtitle_disabled), 0
                    )
                // just regular location
                else ->
                    res.getString(R.string.filter_location_subtitle, location.radius.toString())
            }

            it.text = text
            // adjust opacity to indicate enabled/disabled
            it.alpha = if (location.currentLocation) {
                1f
            } else {
                0.6f
            }
        }
    }

    /**
     * Runs once the chart holds the new data: the range label pops back to full size (guess from
     * its name and its caller in RangeChangeListener).
     */
    fun scaleIndicator() {
        binding.distanceRangeInfoLabel.run {
            scaleX = 0.8f
            scaleY = 0.8f
            animate().scaleX(1f).scaleY(1f).start()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Executes [LocationDetailsAdapter] item selection and collapses other items
         *
         * @param location the currently selected location
         * @param adapter
         * @param position to absolute position in adapter
         */
        @JvmStatic
        fun toggleSelection(
            location: LocationListItem,
            adapter: LocationDetailsAdapter,
            position: Int
        ) {
            // The target state is read before the loop below collapses every item. Otherwise a tap
            // on an already expanded item would expand it again instead of collapsing it.
            val isExpanded = !location.expanded

            adapter.currentList
                .filterIsInstance<LocationDetailsListItem.UserLocationItem>()
                .forEach {
                    it.location.expanded = false
                }
            // position indexes currentList. Entries that are not UserLocationItem only get
            // collapsed.
            val item = adapter.currentList[position]
            if (item is LocationDetailsListItem.UserLocationItem) {
                item.location.expanded = isExpanded
            }
            // A full refresh is used because the collapse can change the expanded state of several
            // rows at once.
            adapter.notifyDataSetChanged()
        }
    }
}
