/*
 * Turns a map click into a call of the stored location callback and ignores the tapped point.
 */
package app.ui

import app.events.location.LocationListItem
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * Forwards map clicks to the location click callback
 */
class DispatchingCallback(
    private val first: Any?,
    private val second: Any?,
) : GoogleMap.OnMapClickListener {

    override fun onMapClick(point: LatLng) {
        // first must hold a (LocationListItem) -> Unit and second a LocationListItem, as
        // RadiusCircleRunnable passes them.
        val onLocationMapClick = (first as (LocationListItem) -> Unit)
        onLocationMapClick.invoke(second as LocationListItem)

    }
}
