/*
 * Click listener that toggles a location row's selection through
 * DistanceViewHolder.toggleSelection, passing the location, the adapter and the bind-time
 * position.
 */
package app.ui

import android.view.View
import app.events.location.LocationListItem

class LocationItemClickListener(
  private val holder: DistanceViewHolder,
  private val location: LocationListItem,
  private val adapter: LocationDetailsAdapter,
  private val position: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    DistanceViewHolder.toggleSelection(location, adapter, position)
  }
}
