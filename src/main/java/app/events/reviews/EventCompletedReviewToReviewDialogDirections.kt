/*
 * Carries one EventCompletedReview from the completed-review screen to the review dialog as a
 * navigation action. actionId names the action, and arguments packs the review under the key
 * "event", which EventReviewDialogArgs.fromBundle reads back. Equality and hash depend only on the
 * review, so two directions holding equal reviews compare equal.
 */
package app.events.reviews

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.model.EventCompletedReview
import java.io.Serializable

class EventCompletedReviewToReviewDialogDirections(val event: EventCompletedReview) : NavDirections {
    override val actionId: Int = R.id.action_eventCompletedReviewFragment_to_eventReviewDialogFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // This type check runs each time arguments is read. Parcelable is tried before
            // Serializable, and a review type that is neither throws here.
            if (Parcelable::class.java.isAssignableFrom(EventCompletedReview::class.java)) {
                result.putParcelable("event", this.event as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(EventCompletedReview::class.java)) {
                result.putSerializable("event", this.event as Serializable)
            } else {
                throw UnsupportedOperationException(EventCompletedReview::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventCompletedReviewToReviewDialogDirections) return false
        if (event != other.event) return false
        return true
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    override fun toString(): String =
        "ActionEventCompletedReviewFragmentToEventReviewDialogFragment(event=$event)"
}
