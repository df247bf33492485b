/*
 * Attaches a RangeChangeListener to the holder's slider and moves the right pin to the entry
 * matching the stored radius.
 */
package app.ui

import android.content.Context
import app.events.location.LocationListItem
import com.google.android.gms.maps.model.LatLng

/**
 * Selects the pin on the range slider
 *
 */

class SeekPinRunnable(
    private val holder: DistanceViewHolder,
    private val location: LocationListItem,
    private val defaultIndex: Int,
    private val context: Context,
    private val latLng: LatLng,
    private val onLocationMapClick: (LocationListItem) -> Unit,
    private val radius: Int
) : Runnable {
    override fun run() {
        val binding = holder.binding
        // The listener is set before seeking, so any change callback the seek raises already
        // reaches RangeChangeListener.
        binding.rangeBarDistance.setOnRangeBarChangeListener(
            RangeChangeListener(
                location,
                holder,
                context,
                latLng,
                onLocationMapClick,
            )
        )

        // indexOfFirst yields the first item with that distance, or -1 when none matches.
        val ptr = location.eventsRadiusItems.indexOfFirst { it.distance == radius }
        val index = if (ptr == -1) defaultIndex - 1 else ptr // offset for slider

        binding.rangeBarDistance.setSeekPinByIndex(index)
    }
}
