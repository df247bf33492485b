/*
 * Redraws a holder's map for a chosen radius. It routes map taps to the location callback, moves
 * the camera toward the given point once the map exists, and replaces three concentric circles
 * around the location. RangeChangeListener posts it, so it runs on the map view's queue.
 */
package app.ui

import androidx.core.content.res.ResourcesCompat
import app.events.location.LocationListItem
import com.telraren.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

/**
 * Updates the [DistanceViewHolder] map via [DistanceViewHolder.mapHelper] and redraws the [GoogleMap]
 * to accomodate the selected [distance]
 *
 */

class RadiusCircleRunnable(
    private val holder: DistanceViewHolder,
    private val distance: Int,
    private val latLng: LatLng,
    private val location: LocationListItem,
    private val onLocationMapClick: (LocationListItem) -> Unit
) : Runnable {
    override fun run() {
        val mapHelper = holder.mapHelper
        mapHelper.run {
            // Each run installs a fresh DispatchingCallback, so a map tap calls onLocationMapClick
            // with this run's location.
            mapClickListener = DispatchingCallback(
                onLocationMapClick,
                location
            )

            if (googleMap != null) {
                // calculate zoom according to proportion of radius in total size of [mapHelper]
                val calculateZoom = (1 - distance / sizeLevel.toDouble()) * 5 + 5 - 1
                // Zoom is (1 - distance/sizeLevel)*5 + 4. Distance 0 gives 9, half of sizeLevel
                // gives 6.5 and all of sizeLevel gives 4, so wider radii zoom out.
                map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(latLng, calculateZoom.toFloat())
                )
            }

            // replace the previously drawn radius circles
            outerCircle?.remove()
            middleCircle?.remove()
            innerCircle?.remove()
            val center = LatLng(location.latitude ?: 0.0, location.longitude ?: 0.0)
            outerCircle = drawCircle(
                center,
                distance,
                ResourcesCompat.getColor(context.resources, R.color.white_10_opacity, null)
            )
            // Middle and inner radii are 60% and 30% of distance, truncated: distance 25 gives 15
            // and 7.
            middleCircle = drawCircle(
                center,
                (0.6 * distance).toInt(),
                ResourcesCompat.getColor(context.resources, R.color.white_10_opacity, null)
            )
            innerCircle = drawCircle(
                center,
                (distance * 0.3).toInt(),
                ResourcesCompat.getColor(context.resources, R.color.white_10_opacity, null)
            )
        }
    }
}
