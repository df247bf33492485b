/*
 * Typed arguments for the completed-review screen, rebuilt from a navigation Bundle or built
 * directly from known values. fromBundle checks that "eventId" and then "multipleReviewsPending"
 * are present, and throws IllegalArgumentException for the first one that is missing. Otherwise it
 * returns an immutable pair. Equality and hashing use both fields.
 */
package app.events.reviews;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class EventCompletedReviewFragmentArgs implements NavArgs {
    public final long eventId;
    public final boolean multipleReviewsPending;

    public EventCompletedReviewFragmentArgs(long eventId, boolean multipleReviewsPending) {
        this.eventId = eventId;
        this.multipleReviewsPending = multipleReviewsPending;
    }

    @SuppressWarnings("unused")
    public static EventCompletedReviewFragmentArgs fromBundle(Bundle bundle) {
        // The loader is set before any read, so values unparcelled from the Bundle resolve against
        // this class's loader.
        bundle.setClassLoader(EventCompletedReviewFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("eventId")) {
            throw new IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue");
        } else {
            // containsKey only proves that the key exists; if the key holds a value that is not a
            // long, getLong returns 0.
            long eventId = bundle.getLong("eventId");
            if (!bundle.containsKey("multipleReviewsPending")) {
                throw new IllegalArgumentException("Required argument \"multipleReviewsPending\" is missing and does not have an android:defaultValue");
            } else {
                return new EventCompletedReviewFragmentArgs(eventId, bundle.getBoolean("multipleReviewsPending"));
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return new StringBuilder("EventCompletedReviewFragmentArgs(eventId=")
                .append(eventId).append(", multipleReviewsPending=").append(multipleReviewsPending).append(')').toString();
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventCompletedReviewFragmentArgs)) return false;

        var that = (EventCompletedReviewFragmentArgs) o;

        if (eventId != that.eventId) return false;
        return multipleReviewsPending == that.multipleReviewsPending;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        int result = (int) (eventId ^ (eventId >>> 32));
        // With eventId 5 and the flag false, this gives 31 * 5 + 0 = 155.
        result = 31 * result + (multipleReviewsPending ? 1 : 0);
        return result;
    }
}
