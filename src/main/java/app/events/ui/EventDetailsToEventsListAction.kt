/*
 * Describes navigation from event details to an events list for one experience type, given as an
 * int id and a name. Both go straight into a new Bundle on each read of arguments.
 */
package app.events.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

class EventDetailsToEventsListAction(
  val experienceTypeId: Int,
  val experienceTypeName: String,
) : NavDirections {
  override val actionId: Int = R.id.action_eventDetailsFragment_to_eventsListFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putInt("experienceTypeId", this.experienceTypeId)
      result.putString("experienceTypeName", this.experienceTypeName)
      return result
    }

  override fun hashCode(): Int {
    // Starts from the id itself; for example, id 2 and a name hashing to 5 give 31*2+5 = 67.
    var result = experienceTypeId
    result = 31 * result + experienceTypeName.hashCode()
    return result
  }

  override fun toString(): String = 
      "ActionEventDetailsFragmentToEventsListFragment(experienceTypeId=${experienceTypeId}, experienceTypeName=${experienceTypeName})"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EventDetailsToEventsListAction) return false

    if (experienceTypeId != other.experienceTypeId) return false
    if (experienceTypeName != other.experienceTypeName) return false
    return true
  }
}
