/*
 * Describes a navigation action that carries two boolean arguments. The navigation component reads
 * its action id and its argument Bundle to perform the move, and equality and hashing compare only
 * the two flags.
 */
package navargs;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class ActionBuyCoinsToCardPickerDirections implements NavDirections {
    public final int actionId;
    public final boolean isForStarBt;
    public final boolean showAddCard;

    /**
     * Both flags default to false, matching the defaults used when they are read back.
     */
    public ActionBuyCoinsToCardPickerDirections() {
        this(false, false);
    }

    @Override
    public String toString() {
        return new StringBuilder("ActionBuyCoinsFragmentToCardPickerFragment(isForStarBt=").append(this.isForStarBt)
                .append(", showAddCard=").append(this.showAddCard).append(')').toString();
    }

    public ActionBuyCoinsToCardPickerDirections(boolean isForStarBt, boolean showAddCard) {
        this.isForStarBt = isForStarBt;
        this.showAddCard = showAddCard;
        // Every instance gets the same action id, so equals and hashCode can leave it out.
        this.actionId = R.id.action_buyCoinsFragment_to_cardPickerFragment;
    }

    @Override
    public int getActionId() {
        return this.actionId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionBuyCoinsToCardPickerDirections)) {
            return false;
        }
        ActionBuyCoinsToCardPickerDirections actionBuyCoinsToCardPickerDirections = (ActionBuyCoinsToCardPickerDirections) other;
        if (this.isForStarBt != actionBuyCoinsToCardPickerDirections.isForStarBt || this.showAddCard != actionBuyCoinsToCardPickerDirections.showAddCard) {
            return false;
        }
        return true;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // These keys match the ones CardPickerFragmentArgs.fromBundle reads. Renaming either side
        // silently turns the value into its false default.
        bundle.putBoolean("isForStarBt", this.isForStarBt);
        bundle.putBoolean("showAddCard", this.showAddCard);
        return bundle;
    }

    @Override
    public int hashCode() {
        // The four flag combinations hash to 0, 1, 31 and 32. For example, isForStarBt true and
        // showAddCard false gives 1*31+0 = 31.
        int result = (this.isForStarBt ? 1 : 0) * 31;
        return result + (this.showAddCard ? 1 : 0);
    }
}
