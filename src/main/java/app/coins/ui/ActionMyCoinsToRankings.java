/*
 * Navigation action from the coins screen to the rankings screen that carries the user's rank as
 * an int under "userRank". Equality and hashing depend only on that rank.
 */
package app.coins.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class ActionMyCoinsToRankings implements NavDirections {
    public final int actionId;

    public final int userRank;

    public ActionMyCoinsToRankings() {
        // With no argument the rank defaults to 1 rather than 0.
        this(1);
    }
    public ActionMyCoinsToRankings(int userRank) {

        this.userRank = userRank;
        this.actionId = R.id.action_myCoinsFragment_to_rankingsFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle args = new Bundle();

        args.putInt("userRank", this.userRank);

        return args;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActionMyCoinsToRankings)) return false;
        ActionMyCoinsToRankings that = (ActionMyCoinsToRankings) o;
        return userRank == that.userRank;
    }

    @Override
    public int hashCode() {
        return userRank;
    }

    @Override
    public String toString() {
        return "ActionMyCoinsFragmentToRankingsFragment(userRank=" + userRank + ")";
    }
}
