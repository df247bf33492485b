/*
 * Describes navigation from event details to the reviews screen with an event id and two optional
 * review objects. Every constructor argument has a default, so an action with eventId 0 and no
 * reviews is valid. arguments builds a new Bundle per read, and equals and hashCode cover all
 * three fields.
 */
package app.events.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.model.EventReview
import com.telraren.events.model.UserReview
import java.io.Serializable

class EventDetailsToEventReviewsAction(
  val eventId: Long = 0,
  val eventReview: EventReview? = null,
  val userReview: UserReview? = null,
) : NavDirections {
  override val actionId: Int = R.id.action_eventDetailsFragment_to_eventReviewsFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putLong("eventId", this.eventId)
      // No exception is thrown when a review type is neither Parcelable nor Serializable; that key
      // is then left out of the Bundle. A null review is still stored under its key.
      if (Parcelable::class.java.isAssignableFrom(EventReview::class.java)) {
        result.putParcelable("eventReview", this.eventReview as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EventReview::class.java)) {
        result.putSerializable("eventReview", this.eventReview as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(UserReview::class.java)) {
        result.putParcelable("userReview", this.userReview as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(UserReview::class.java)) {
        result.putSerializable("userReview", this.userReview as Serializable?)
      }
      return result
    }

  override fun hashCode(): Int {
    var result = eventId.hashCode()
    // A null review contributes 0, which matches equals treating two nulls as equal.
    result = 31 * result + (eventReview?.hashCode() ?: 0)
    result = 31 * result + (userReview?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = 
      "ActionEventDetailsFragmentToEventReviewsFragment(eventId=${eventId}, eventReview=${eventReview}, userReview=${userReview})"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EventDetailsToEventReviewsAction) return false

    if (eventId != other.eventId) return false
    if (eventReview != other.eventReview) return false
    if (userReview != other.userReview) return false
    return true
  }
}
