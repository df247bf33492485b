/*
 * Describes the navigation action from the wallet screen to the get-coins destination. It passes
 * currentBalance as an int Bundle argument under "currentBalance". Equality and hashing depend
 * only on that balance, and the hash is simply the balance itself.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class WalletToGetCoinsDirections implements NavDirections {
  public final int currentBalance;

  public final int actionId;

  public WalletToGetCoinsDirections() {
    // With no balance given, -1 is stored and passed on as the argument value.
    this(-1);
  }

  public WalletToGetCoinsDirections(int currentBalance) {
    this.currentBalance = currentBalance;
    this.actionId = R.id.action_walletFragment_to_get_coins_nav;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __outBundle = new Bundle();
    __outBundle.putInt("currentBalance", this.currentBalance);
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
    WalletToGetCoinsDirections that = (WalletToGetCoinsDirections) object;
    return currentBalance == that.currentBalance;
  }

  @Override
  public int hashCode() {
    int result = currentBalance;
    return result;
  }

  @Override
  public String toString() {
    return "ActionWalletFragmentToGetCoinsNav(currentBalance=" + currentBalance + ")";
  }
}
