/*
 * Holds the location filter screen's arguments and rebuilds them from a Bundle. fromBundle reads
 * each key only if it exists and otherwise uses the defaults the constructors use: USER_LOCATIONS
 * and a null userLocation. So an empty Bundle gives an object equal to the no-argument
 * constructor's result. equals and hashCode compare both fields.
 */
package app.events.location

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.events.filter.LocationsScreenState
import com.telraren.events.model.UserLocation
import java.io.Serializable

public class FilterLocationFragmentArgs(
  public val screenState: LocationsScreenState,
  public val userLocation: UserLocation? = null,
) : NavArgs {
  /**
   * Same defaults as fromBundle uses for missing keys.
   */
  public constructor() : this(LocationsScreenState.USER_LOCATIONS)

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FilterLocationFragmentArgs) return false
    if (this.screenState != other.screenState) return false
    if (this.userLocation != other.userLocation) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = screenState.hashCode()
    result = 31 * result + (userLocation?.hashCode() ?: 0)
    return result
  }

  public override fun toString(): String =
      "FilterLocationFragmentArgs(screenState=${this.screenState}, userLocation=${this.userLocation})"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FilterLocationFragmentArgs {
      var _screenState: LocationsScreenState
      // The class loader is set before reading, so that Parcelable or Serializable app types in
      // the Bundle can be unmarshalled.
      bundle.setClassLoader(FilterLocationFragmentArgs::class.java.classLoader)
      // A missing key and a null value are handled differently. An empty Bundle yields
      // USER_LOCATIONS, while a Bundle holding screenState = null throws IllegalArgumentException.
      if (bundle.containsKey("screenState")) {
        // The type is checked on its class before anything is read. A class that is neither
        // Parcelable nor Serializable makes fromBundle throw even when the key is present.
        if (Parcelable::class.java.isAssignableFrom(LocationsScreenState::class.java) ||
            Serializable::class.java.isAssignableFrom(LocationsScreenState::class.java)) {
          @Suppress("UNCHECKED_CAST")
          _screenState = bundle.get("screenState") as LocationsScreenState?
              ?: throw IllegalArgumentException("Argument \"screenState\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(LocationsScreenState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        _screenState = LocationsScreenState.USER_LOCATIONS
      }
      // Unlike screenState, a null here is accepted. An absent key and a stored null both give
      // null.
      var _userLocation: UserLocation?
      if (bundle.containsKey("userLocation")) {
        if (Parcelable::class.java.isAssignableFrom(UserLocation::class.java) ||
            Serializable::class.java.isAssignableFrom(UserLocation::class.java)) {
          // The cast throws ClassCastException if some other type was stored under "userLocation".
          _userLocation = bundle.get("userLocation") as UserLocation?
        } else {
          throw UnsupportedOperationException(UserLocation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        _userLocation = null
      }
      return FilterLocationFragmentArgs(_screenState, _userLocation)
    }
  }
}
