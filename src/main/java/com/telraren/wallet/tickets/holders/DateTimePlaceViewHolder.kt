/*
 * Holds the bindings for a date, time and place row and owns a map controller whose tap callback
 * forwards the row's current location to onLocationClick.
 */
package com.telraren.wallet.tickets.holders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearFormBinding
import com.telraren.events.model.Event
import app.events.location.LocationListItem
import app.ui.widgets.MapController

class DateTimePlaceViewHolder(
    internal val binding: LinearFormBinding,
    private val onEventClick: (Event) -> Unit,
    private val onLocationClick: (LocationListItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The tap lambda reads currentLocation only when it fires, so taps made before a location is
     * assigned are ignored.
     */
    val googleMapHelper = MapController(binding.secondSection.mapView.context, binding.secondSection.mapView,
        400, true, only@{ val location = currentLocation ?: return@only; onLocationClick(location) })

    var currentLocation: LocationListItem? = null

    companion object {
        const val TYPE_DATE_TIME_PLACE: Int = 0
    }
}
