/*
 * Typed argument holder for the unrated-review screen, with one required event id. fromBundle
 * rebuilds it from a navigation Bundle, such as the one ActionEventReviewToEventUnratedReview
 * produces. equals, hashCode and toString depend only on that id.
 */
package app.events.reviews;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class EventUnratedReviewFragmentArgs implements NavArgs {
    public final long eventId;

    public EventUnratedReviewFragmentArgs(long eventId) {
        this.eventId = eventId;
    }

    @SuppressWarnings("unused")
    public static EventUnratedReviewFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(EventUnratedReviewFragmentArgs.class.getClassLoader());
        // When the key is absent, an IllegalArgumentException is thrown instead of falling back to
        // 0.
        if (!bundle.containsKey("eventId")) {
            throw new IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue");
        } else {
            long eventId = bundle.getLong("eventId");
            return new EventUnratedReviewFragmentArgs(eventId);
        }
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventUnratedReviewFragmentArgs)) return false;

        var that = (EventUnratedReviewFragmentArgs) o;

        return eventId == that.eventId;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        // Uses the same fold as Long.hashCode: eventId 7 gives 7 ^ 0 = 7.
        return (int) (eventId ^ (eventId >>> 32));
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return "EventUnratedReviewFragmentArgs(" +
                "eventId=" + eventId +
                ')';
    }
}
