/*
 * Describes the navigation action from the wallet screen to the event review screen, carrying
 * eventId and the multipleReviewsPending flag. getArguments writes both into a fresh Bundle under
 * keys that match the field names. The action id is a fixed resource returned on every call. Two
 * instances are equal only when both arguments match, and hashCode mixes both, so equal instances
 * hash alike.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class WalletToEventReviewDirections implements NavDirections {
    public final long eventId;

    public final boolean multipleReviewsPending;

    public WalletToEventReviewDirections(long eventId, boolean multipleReviewsPending) {
        this.eventId = eventId;
        this.multipleReviewsPending = multipleReviewsPending;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __outBundle = new Bundle();
        __outBundle.putLong("eventId", this.eventId);
        __outBundle.putBoolean("multipleReviewsPending", this.multipleReviewsPending);
        return __outBundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_walletFragment_to_eventReview;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WalletToEventReviewDirections that = (WalletToEventReviewDirections) object;
        if (eventId != that.eventId) {
            return false;
        }
        return multipleReviewsPending == that.multipleReviewsPending;
    }

    @Override
    public int hashCode() {
        int result = (int) (eventId ^ (eventId >>> 32));
        // Combines the folded eventId with the flag as 31 times the result plus 1 or 0; eventId 5
        // with the flag set gives 5 * 31 + 1 = 156.
        result = 31 * result + (multipleReviewsPending ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ActionWalletFragmentToEventReview(eventId=" + eventId + ", multipleReviewsPending="
                + multipleReviewsPending + ")";
    }
}
