/*
 * Rebuilds the review-dialog argument from a Bundle that holds the review under the same "event"
 * key written by EventCompletedReviewToReviewDialogDirections. fromBundle throws instead of
 * returning args when the key is absent, when its value is null, or when the review type is
 * neither Parcelable nor Serializable.
 */
package app.events.reviews

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.events.model.EventCompletedReview
import java.io.Serializable

class EventReviewDialogArgs(val event: EventCompletedReview) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EventReviewDialogArgs {
            // This is set before get is called, so the bundle unparcels the review with this
            // class's class loader.
            bundle.classLoader = EventReviewDialogArgs::class.java.classLoader
            val event: EventCompletedReview?
            if (bundle.containsKey("event")) {
                if (!Parcelable::class.java.isAssignableFrom(EventCompletedReview::class.java) && !Serializable::class.java.isAssignableFrom(EventCompletedReview::class.java)) {
                    throw UnsupportedOperationException(EventCompletedReview::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The value is null here only when the key exists but holds null, and the next
                // check rejects that case.
                event = bundle.get("event") as EventCompletedReview?
                if (event == null) {
                    throw IllegalArgumentException("Argument \"event\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"event\" is missing and does not have an android:defaultValue")
            }
            return EventReviewDialogArgs(event)
        }
    }

    // Equality and hash code

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventReviewDialogArgs) return false
        if (event != other.event) return false
        return true
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    override fun toString(): String =
        "EventReviewDialogFragmentArgs(event=$event)"
}
