/*
 * Navigation directions that carry one event id from the review screen to the unrated-review
 * screen. getActionId names the navigation action, and getArguments packs the id into a Bundle
 * under "eventId", which is the key EventUnratedReviewFragmentArgs.fromBundle requires. Equality
 * and hashing use only the id.
 */
package app.events.reviews;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class ActionEventReviewToEventUnratedReview implements NavDirections {

    public final long eventId;

    public ActionEventReviewToEventUnratedReview(long eventId) {
        this.eventId = eventId;
    }

    @SuppressWarnings("all")
    @Override
    public int getActionId() {
        return R.id.action_eventReviewFragment_to_eventUnratedReviewFragment;
    }

    @SuppressWarnings("all")
    @Override
    public Bundle getArguments() {
        // A new Bundle is built on each call, so a caller can change it without affecting this
        // object.
        var bundle = new Bundle();
        bundle.putLong("eventId", eventId);
        return bundle;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActionEventReviewToEventUnratedReview)) return false;

        var that = (ActionEventReviewToEventUnratedReview) o;

        return eventId == that.eventId;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does: for eventId 1L << 32, the
        // high half 1 XOR the low half 0 gives 1.
        return (int) (eventId ^ (eventId >>> 32));
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return "ActionEventReviewFragmentToEventUnratedReviewFragment(" +
                "eventId=" + eventId +
                ')';
    }
}
