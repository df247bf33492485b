/*
 * Holds the navigation directions from the home screen to the location filter, carrying a screen
 * state that defaults to USER_LOCATIONS and an optional user location. Each read of arguments
 * builds a new bundle and decides at runtime whether each value is stored as Parcelable or
 * Serializable. Equals, hashCode and toString use both fields.
 */
package app.events.ui3

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.filter.LocationsScreenState
import com.telraren.events.model.UserLocation
import java.io.Serializable

class ActionHomeFragmentToFilterLocationsFragment(
  val screenState: LocationsScreenState = LocationsScreenState.USER_LOCATIONS,
  val userLocation: UserLocation? = null
) : NavDirections {
  override val actionId: Int = R.id.action_homeFragment_to_filterLocationsFragment

  override val arguments: Bundle get() {
    val result = Bundle()
    // The check is on the declared class, not the value, so the branch is the same for every
    // instance. If the type is neither Parcelable nor Serializable, the key is left out of the
    // bundle.
    if(Parcelable::class.java.isAssignableFrom(LocationsScreenState::class.java)) {
      result.putParcelable("screenState", this.screenState as Parcelable)
    } else if(Serializable::class.java.isAssignableFrom(LocationsScreenState::class.java)) {
      result.putSerializable("screenState", this.screenState as Serializable)
    }
    if(Parcelable::class.java.isAssignableFrom(UserLocation::class.java)) {
      // The nullable cast lets a null location be stored under the key instead of throwing.
      result.putParcelable("userLocation", this.userLocation as Parcelable?)
    } else if(Serializable::class.java.isAssignableFrom(UserLocation::class.java)) {
      result.putSerializable("userLocation", this.userLocation as Serializable?)
    }
    return result
  }

  override fun toString(): String {
    return "ActionHomeFragmentToFilterLocationsFragment(" +
            "screenState=" + screenState + ", " + "userLocation=" + userLocation + ")"
            }

  override fun hashCode(): Int {
    // With a null location, the hash is 31 times screenState's hash, because null adds 0.
    var result = screenState.hashCode()
    result = 31 * result + (userLocation?.hashCode() ?: 0)
    return result
                                            }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    other as ActionHomeFragmentToFilterLocationsFragment

    if (screenState != other.screenState) return false
    if (userLocation != other.userLocation) return false

    return true
                                            }
                                              }
