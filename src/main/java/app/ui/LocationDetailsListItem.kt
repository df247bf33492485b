/*
 * Defines the location list's rows as a sealed type: location rows keyed by name and coordinates,
 * plus two singleton button rows with fixed ids and hashes.
 */
package app.ui

import app.events.location.LocationListItem

sealed class LocationDetailsListItem {
  abstract val itemId: Long
  abstract val contentHash: Long

  data class UserLocationItem(val locationListItem: LocationListItem) : LocationDetailsListItem() {
    /**
     * The id comes from the name plus the coordinates, so renaming or moving a location turns it
     * into a different item.
     */
    override val itemId: Long =
      (locationListItem.name + locationListItem.latitude + locationListItem.longitude)
        .hashCode()
        .toLong()
    override val contentHash: Long = locationListItem.toString().hashCode().toLong()

    // The same item under the name the filter location screens read.
    val location: LocationListItem get() = locationListItem
  }

  object EditButtonItem : LocationDetailsListItem() {
    override val itemId: Long = 0L
    override val contentHash: Long = 0L
  }

  object DoneButtonItem : LocationDetailsListItem() {
    override val itemId: Long = 1L
    override val contentHash: Long = 1L
  }
}
