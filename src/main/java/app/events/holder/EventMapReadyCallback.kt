/*
 * Configures a Google map for an event location row once the map is ready. The map is stored on
 * the LocationViewHolder, and the location, click callback and views are read from that holder.
 * Gestures and the map toolbar are turned off and a raw style is applied. The camera is centred on
 * the event at zoom 10, and a centred marker and a translucent 3 km circle are added. Finally the
 * loading view is swapped for the map view. holder.eventLocation must be set before this fires,
 * since the camera, marker and circle all use it.
 */
package app.events.holder

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.telraren.PassesApplication
import com.telraren.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class EventMapReadyCallback(private val holder: LocationViewHolder) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored first so the later holder.map calls act on this map.
        holder.map = googleMap
        googleMap.uiSettings?.setMapToolbarEnabled(false)   //For removing the navigate and Open in Maps Button above the map.
        holder.map?.uiSettings?.setZoomControlsEnabled(true)
        holder.map?.uiSettings?.setAllGesturesEnabled(false)
        holder.map?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                PassesApplication.instance,
                R.raw.gmapstyle
            )
        )
        holder.map?.setOnMapClickListener { holder.mapClickListener(holder.eventLocation) }
        // Returning true consumes the marker click, so the map's default marker behaviour (camera
        // move, info window) is skipped and only the holder callback runs.
        holder.map?.setOnMarkerClickListener { holder.mapClickListener(holder.eventLocation); true }
        holder.map?.apply {

            setMinZoomPreference(5f)
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(holder.eventLocation, 10f)
            moveCamera(cameraUpdate)
            val markerOptions = MarkerOptions()
            val drawable =
                holder.itemView.context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_map_marker
                    )
                }
            // Centres the icon on the location instead of the default bottom-middle anchor.
            markerOptions.anchor(0.5f, 0.5f)
            // The drawable is rasterised at its intrinsic width and height in ARGB_8888 to form
            // the marker bitmap.
            addMarker(markerOptions.position(holder.eventLocation).icon(drawable?.let {
                BitmapDescriptorFactory.fromBitmap(
                    drawable.toBitmap(
                        it.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                )
            }))
            val color =
                holder.itemView.context?.let { ContextCompat.getColor(it, R.color.white_10_opacity) }
            // The radius is in metres, so 3000.0 draws a 3 km zone; with zero stroke width, only
            // the fill colour is visible.
            holder.map?.addCircle(
                CircleOptions()
                    .center(holder.eventLocation)
                    .radius(3000.00)
                    .strokeWidth(0F)
                    .strokeColor(color!!)
                    .fillColor(color)
            )
            holder.map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            holder.mapViewLoading.visibility = View.GONE
            holder.mapView.visibility = View.VISIBLE
        }
    }
}
