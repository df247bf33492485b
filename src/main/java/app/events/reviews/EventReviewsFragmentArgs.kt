/*
 * Holds the navigation arguments for the event reviews screen and rebuilds them from a Bundle.
 * fromBundle reads eventId, eventReview and userReview by key, falls back to 0 or null when a key
 * is absent, and returns them as one immutable args object.
 */
package app.events.reviews

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.events.model.EventReview
import com.telraren.events.model.UserReview
import java.io.Serializable

data class EventReviewsFragmentArgs(
  @Suppress("unused")
  val eventId: Long = 0,
  val eventReview: EventReview? = null,
  val userReview: UserReview? = null
) :
  NavArgs {

  @Suppress("MemberVisibilityCanBePrivate", "UNCHECKED_CAST", "RedundantNullableReturnType")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EventReviewsFragmentArgs {
      // Sets the bundle's class loader to this class's loader so that the review objects stored as
      // parcelables can be unmarshalled when they are read.
      bundle.classLoader = EventReviewsFragmentArgs::class.java.classLoader
      val __eventId: Long
      __eventId = if (bundle.containsKey("eventId")) {
        bundle.getLong("eventId")
      } else {
        0
      }
      val __eventReview : EventReview?
      if (bundle.containsKey("eventReview")) {
          // Checks at run time that the review type can be stored in a Bundle; otherwise reading
          // throws UnsupportedOperationException instead of attempting the cast.
          if (Parcelable::class.java.isAssignableFrom(EventReview::class.java) || Serializable::class.java.isAssignableFrom(EventReview::class.java)) {
              __eventReview = bundle.get("eventReview") as EventReview?
          } else {
              throw UnsupportedOperationException(EventReview::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
          }
      } else {
          __eventReview = null
      }
      val __userReview : UserReview?
      if (bundle.containsKey("userReview")) {
          if (Parcelable::class.java.isAssignableFrom(UserReview::class.java) || Serializable::class.java.isAssignableFrom(UserReview::class.java)) {
              __userReview = bundle.get("userReview") as UserReview?
          } else {
              throw UnsupportedOperationException(UserReview::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
          }
      }
      else {
          __userReview = null
      }
      return EventReviewsFragmentArgs(__eventId, __eventReview, __userReview)
    }
  }
}
