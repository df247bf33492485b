/*
 * Describes one navigation action from the wallet screen to event details. It carries a single
 * eventId, which getArguments puts into a fresh Bundle under the key "eventId"; the no-argument
 * constructor uses 0. Equality and hashing use only eventId, because every instance gets the same
 * fixed action id.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class WalletToEventDetailsDirections implements NavDirections {
  public final long eventId;

  public final int actionId;

  public WalletToEventDetailsDirections() {
    this(0L);
  }

  public WalletToEventDetailsDirections(long eventId) {
    this.eventId = eventId;
    this.actionId = R.id.action_walletFragment_to_eventDetailsFragment;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __outBundle = new Bundle();
    __outBundle.putLong("eventId", this.eventId);
    return __outBundle;
  }

  @Override
  public int getActionId() {
    return actionId;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    WalletToEventDetailsDirections that = (WalletToEventDetailsDirections) object;
    return eventId == that.eventId;
  }

  @Override
  public int hashCode() {
    // Folds the high 32 bits into the low ones; for eventId 0x100000002 the shift gives 1, and the
    // XOR cast to int is 3.
    int result = (int) (eventId ^ (eventId >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "ActionWalletFragmentToEventDetailsFragment(eventId=" + eventId + ")";
  }
}
