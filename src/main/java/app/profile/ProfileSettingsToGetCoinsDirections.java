/*
 * Navigation directions for the action from profile settings to the get-coins destination,
 * carrying the current balance as the only argument. getArguments packs the balance into a Bundle,
 * and equals and hashCode compare only the balance, so two instances with the same balance count
 * as equal.
 */
package app.profile;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class ProfileSettingsToGetCoinsDirections implements NavDirections {
    public final int currentBalance;
    public final int actionId;

    public ProfileSettingsToGetCoinsDirections() {
        // The no-argument form defaults the balance to 0.
        this(0);
    }

    public ProfileSettingsToGetCoinsDirections(int currentBalance) {
        this.currentBalance = currentBalance;
        this.actionId = R.id.action_profileSettingsFragment_to_getCoins;
    }

    @Override
    public int getActionId() {
        return this.actionId;
    }

    @Override
    public Bundle getArguments() {
        // A new Bundle on each call, so changing a returned bundle does not affect later calls.
        Bundle result = new Bundle();
        result.putInt("currentBalance", this.currentBalance);
        return result;
    }

    @Override
    public String toString() {
        return "ActionProfileSettingsFragmentToGetCoins(currentBalance=" + this.currentBalance + ')';
    }

    @Override
    public int hashCode() {
        // The hash is the balance itself, for example 250 hashes to 250, which matches equals.
        return this.currentBalance;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProfileSettingsToGetCoinsDirections)) {
            return false;
        } else {
            ProfileSettingsToGetCoinsDirections that = (ProfileSettingsToGetCoinsDirections) other;
            return this.currentBalance == that.currentBalance;
        }
    }
}
