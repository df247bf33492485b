/*
 * Holds the two boolean arguments of the card picker screen and rebuilds them from an argument
 * Bundle, using false for any key the Bundle lacks. Equality, hashing and toString use only the
 * two flags.
 */
package navargs;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class CardPickerFragmentArgs implements NavArgs {
    public final boolean isForStarBt;
    public final boolean showAddCard;

    public CardPickerFragmentArgs() {
        this(false, false);
    }

    public static final CardPickerFragmentArgs fromBundle(Bundle bundle) {
        boolean isForStarBt;
        boolean showAddCard;
        // Setting the class loader first lets the Bundle unparcel its contents with this app's
        // classes. A null bundle throws here.
        bundle.setClassLoader(CardPickerFragmentArgs.class.getClassLoader());
        // A missing key gives false rather than an error, so a Bundle holding only showAddCard
        // still builds valid args.
        if (bundle.containsKey("isForStarBt")) {
            isForStarBt = bundle.getBoolean("isForStarBt");
        } else {
            isForStarBt = false;
        }
        if (bundle.containsKey("showAddCard")) {
            showAddCard = bundle.getBoolean("showAddCard");
        } else {
            showAddCard = false;
        }
        return new CardPickerFragmentArgs(isForStarBt, showAddCard);
    }

    @Override
    public String toString() {
        return new StringBuilder("CardPickerFragmentArgs(isForStarBt=").append(this.isForStarBt)
                .append(", showAddCard=").append(this.showAddCard).append(')').toString();
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as the matching directions class, so the four flag pairs map to 0,
        // 1, 31 and 32 and never collide.
        int result = (this.isForStarBt ? 1 : 0) * 31;
        return result + (this.showAddCard ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CardPickerFragmentArgs)) {
            return false;
        }
        CardPickerFragmentArgs cardPickerFragmentArgs = (CardPickerFragmentArgs) other;
        if (this.isForStarBt != cardPickerFragmentArgs.isForStarBt || this.showAddCard != cardPickerFragmentArgs.showAddCard) {
            return false;
        }
        return true;
    }

    public CardPickerFragmentArgs(boolean isForStarBt, boolean showAddCard) {
        this.isForStarBt = isForStarBt;
        this.showAddCard = showAddCard;
    }
}
