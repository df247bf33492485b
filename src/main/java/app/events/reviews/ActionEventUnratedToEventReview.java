/*
 * Navigation directions from the unrated-review screen to the review screen, carrying an event id
 * and a multipleReviewsPending flag. The only constructor sets the flag to true, so every instance
 * built here sends true. getArguments writes both values under the keys that
 * EventCompletedReviewFragmentArgs.fromBundle requires, and equals and hashCode cover both fields.
 */
package app.events.reviews;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class ActionEventUnratedToEventReview implements NavDirections {

    public final long eventId;
    public final boolean multipleReviewsPending;

    public ActionEventUnratedToEventReview(long eventId) {
        this.eventId = eventId;
        multipleReviewsPending = true;
    }

    @SuppressWarnings("all")
    @Override
    public int getActionId() {
        return R.id.action_eventUnratedReviewFragment_to_eventReviewFragment;
    }

    @SuppressWarnings("all")
    @Override
    public Bundle getArguments() {
        var bundle = new Bundle();
        bundle.putLong("eventId", eventId);
        bundle.putBoolean("multipleReviewsPending", multipleReviewsPending);
        return bundle;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActionEventUnratedToEventReview)) return false;

        var that = (ActionEventUnratedToEventReview) o;

        if (eventId != that.eventId) return false;
        return multipleReviewsPending == that.multipleReviewsPending;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        int result = (int) (eventId ^ (eventId >>> 32));
        // Combines both fields with the usual 31 multiplier: eventId 5 with the flag true gives 31
        // * 5 + 1 = 156.
        result = 31 * result + (multipleReviewsPending ? 1 : 0);
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return new StringBuilder("ActionEventUnratedReviewFragmentToEventReviewFragment(eventId=")
                .append(eventId).append(", multipleReviewsPending=").append(multipleReviewsPending).append(')').toString();
    }
}
