/*
 * Represents one row of the location list: a name, optional coordinates, a chosen radius with its
 * choices, and flags for the current location, cached items, expansion and selection. radius,
 * expanded and isChecked can be changed in place. As a data class, equals and hashCode include
 * them, so changing them changes equality.
 */
package app.events.location

import com.telraren.events.model.UpcomingEventsRadius
import com.google.android.libraries.places.api.model.AutocompletePrediction

public data class LocationListItem(
  public val name: String,
  public val latitude: Double?,
  public val longitude: Double?,
  public var radius: Int,
  public val eventsRadiusItems: List<UpcomingEventsRadius>,
  public val currentLocation: Boolean = false,
  public val localCachedItem: Boolean = false,
  public var expanded: Boolean = false,
  public val autocompletePrediction: AutocompletePrediction? = null,
  public var isChecked: Boolean = false,
)
