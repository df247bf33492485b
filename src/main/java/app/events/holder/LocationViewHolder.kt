package app.events.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.telraren.R

/**
 * The event's place: distance, address, directions button and a small map centred on the event;
 * map and marker taps hand the event location to mapClickListener.
 */
class LocationViewHolder(view: View, val mapClickListener: (LatLng) -> Unit) : RecyclerView.ViewHolder(view) {
    val distanceText: TextView = view.findViewById(R.id.tv_event_distance)
    val addressText: TextView = view.findViewById(R.id.tv_event_address)
    val directionsButton: View = view.findViewById(R.id.btn_event_directions)
    val mapView: MapView = view.findViewById(R.id.map_view)
    val mapViewLoading: View = view.findViewById(R.id.map_view_loading)
    var map: GoogleMap? = null

    /** Set on bind: the map is created on the first bind and redrawn around the new place later. */
    var eventLocation: LatLng = LatLng(0.0, 0.0)
        set(value) {
            field = value
            val current = map
            if (current == null) {
                mapView.onCreate(null)
                mapView.onResume()
                mapView.getMapAsync(EventMapReadyCallback(this))
            } else {
                current.clear()
                EventMapReadyCallback(this).onMapReady(current)
            }
        }
}
