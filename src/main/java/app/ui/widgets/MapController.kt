/*
 * Shows one location on a MapView and draws distance circles where the map is tapped. showLocation
 * is the entry point. Before the GoogleMap exists, it saves the location, starts the MapView and
 * requests the map. onMapReady then configures the map, replays the saved location and installs
 * the click handling. The three circle fields hold the current set, so each tap replaces them.
 */
package app.ui.widgets

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import app.events.location.LocationListItem
import com.telraren.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class MapController(
    internal val context: Context,
    private val mapView: MapView,
    internal val sizeLevel: Int,
    private val readOnly: Boolean,
    private val clickHandler: (() -> Unit)?
) : OnMapReadyCallback {

    internal lateinit var map: GoogleMap
    // null until onMapReady has set map
    val googleMap: GoogleMap? get() = if (::map.isInitialized) map else null
    /**
     * Holds the location that showLocation saves while the map is still loading; onMapReady passes
     * it back to showLocation.
     */
    private var pendingLocation: LocationListItem? = null
    /**
     * Holds the circles from the latest tap, so the next tap can remove them before drawing new
     * ones.
     */
    var outerCircle: Circle? = null
    var middleCircle: Circle? = null
    var innerCircle: Circle? = null
    var mapClickListener: GoogleMap.OnMapClickListener? = null

    fun showLocation(location: LocationListItem) {
        if (!::map.isInitialized) {
            pendingLocation = location
            mapView.onCreate(null)
            mapView.onResume()
            mapView.getMapAsync(this)
            return
        }
        mapView.onResume()

        // A missing coordinate becomes 0.0, so a null latitude with longitude 12.5 places the
        // marker at 0.0, 12.5.
        val latLng = LatLng(location.latitude ?: 0.0, location.longitude ?: 0.0)

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f))

        // Anchoring at 0.5, 0.5 centres the icon on the position instead of placing its bottom
        // edge there.
        val options = MarkerOptions()
            .anchor(.5f, .5f)

        // The icon is the drawable rendered at its intrinsic size; if the drawable is missing, no
        // marker is added.
        ContextCompat.getDrawable(context, R.drawable.ic_map_marker)?.let {
            val bitmap = it.toBitmap(
                it.intrinsicWidth,
                it.intrinsicHeight
            )

            map.addMarker(options.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
        }

        map.mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.uiSettings.isMapToolbarEnabled = false
        // A read-only map keeps its zoom buttons but ignores all gestures.
        if (readOnly) {
            map.uiSettings.isZoomControlsEnabled = true
            map.uiSettings.setAllGesturesEnabled(false)
        }
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.gmapstyle))
        pendingLocation?.let { showLocation(it) }
        if(clickHandler != null) {
            map.setOnMapClickListener {
                clickHandler.invoke()
            }

            // Returning true marks the marker click as consumed, so the map skips its default
            // marker behaviour.
            map.setOnMarkerClickListener {
                clickHandler.invoke()
                true
            }
        }

        // Each tap draws three concentric circles at the tapped point. With sizeLevel 3, the radii
        // are 30 km, 6 km and 1 km.
        map.setOnMapClickListener {
            val colors = context.resources
            outerCircle?.remove()
            outerCircle = drawCircle(
                it,
                sizeLevel * 10,
                ResourcesCompat.getColor(colors, R.color.map_circle_color_outer, null)
            )

            middleCircle?.remove()
            middleCircle = drawCircle(
                it,
                sizeLevel * 2,
                ResourcesCompat.getColor(colors, R.color.map_circle_color_middle, null)
            )

            innerCircle?.remove()
            innerCircle = drawCircle(
                it,
                1,
                ResourcesCompat.getColor(colors, R.color.map_circle_color_inner, null)
            )
        }
    }

    fun drawCircle(center: LatLng, radiusKm: Int, color: Int): Circle? {
        // Before onMapReady there is no map, so nothing is drawn and null is returned.
        if (!::map.isInitialized) {
            return null
        }

        // The radius is converted from kilometres to metres, so 6 becomes 6000.0.
        return map.addCircle(
            CircleOptions()
                .center(center)
                .radius((radiusKm * 1000).toDouble())
                .strokeWidth(0f)
                .strokeColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.white_10_opacity,
                        null
                    )
                )
                .fillColor(color)
        )
    }
}
