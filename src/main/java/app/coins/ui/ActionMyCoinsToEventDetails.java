/*
 * Navigation action from the coins screen to event details that carries one long event id, written
 * into the arguments Bundle under "eventId". Equality and hashing use only that id, so two
 * instances with the same id compare equal.
 */
package app.coins.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class ActionMyCoinsToEventDetails implements NavDirections {
    public final int actionId;

    public final long eventId;

    public ActionMyCoinsToEventDetails() {
        this(0L);
    }
    public ActionMyCoinsToEventDetails(long eventId) {

        this.eventId = eventId;
        this.actionId = R.id.action_myCoinsFragment_to_event_details_navigation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActionMyCoinsToEventDetails)) return false;
        ActionMyCoinsToEventDetails that = (ActionMyCoinsToEventDetails) o;
        return eventId == that.eventId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public Bundle getArguments() {
        Bundle args = new Bundle();

        args.putLong("eventId", this.eventId);

        return args;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, as Long.hashCode
        // does; for example, id 2^32+1 gives 1 XOR 1 = 0.
        return (int) (eventId ^ (eventId >>> 32));
    }

    @Override
    public String toString() {
        return "ActionMyCoinsFragmentToEventDetailsNavigation(eventId=" + eventId + ")";
    }
}
