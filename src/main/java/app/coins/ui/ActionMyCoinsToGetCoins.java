/*
 * Navigation action from the coins screen to the get-coins destination that carries the current
 * balance as an int under "currentBalance" in the arguments Bundle. The no-argument constructor
 * passes a balance of 0.
 */
package app.coins.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class ActionMyCoinsToGetCoins implements NavDirections {
    public final int actionId;

    public final int currentBalance;

    public ActionMyCoinsToGetCoins() {
        this(0);
    }
    public ActionMyCoinsToGetCoins(int currentBalance) {

        this.currentBalance = currentBalance;
        this.actionId = R.id.action_myCoinsFragment_to_get_coins_nav;
    }

    @Override
    public Bundle getArguments() {
        Bundle args = new Bundle();

        args.putInt("currentBalance", this.currentBalance);

        return args;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActionMyCoinsToGetCoins)) return false;
        ActionMyCoinsToGetCoins that = (ActionMyCoinsToGetCoins) o;
        // actionId is left out of the comparison because every instance gets the same id in the
        // constructor, so only the balance can differ; the balance is also used directly as the
        // hash.
        return currentBalance == that.currentBalance;
    }

    @Override
    public int hashCode() {
        return currentBalance;
    }

    @Override
    public String toString() {
        return "ActionMyCoinsFragmentToGetCoinsNav(currentBalance=" + currentBalance + ")";
    }
}
