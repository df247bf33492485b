/*
 * Holds the single integer argument of the get-coin sheet, currentBalance, and reads it back from
 * an argument Bundle, using 0 when the key is missing. Equality and hashing use only that value.
 */
package navargs;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class GetCoinBottomSheetDialogFragmentArgs implements NavArgs {
    public final int currentBalance;

    public GetCoinBottomSheetDialogFragmentArgs() {
        this(0);
    }

    public static final GetCoinBottomSheetDialogFragmentArgs fromBundle(Bundle bundle) {
        int currentBalance;
        // The class loader is set before anything is read, and a null bundle throws here.
        bundle.setClassLoader(GetCoinBottomSheetDialogFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("currentBalance")) {
            // An absent key and a stored 0 both produce 0, so the two cases cannot be told apart
            // afterwards.
            currentBalance = bundle.getInt("currentBalance");
        } else {
            currentBalance = 0;
        }
        return new GetCoinBottomSheetDialogFragmentArgs(currentBalance);
    }

    @Override
    public String toString() {
        return new StringBuilder("GetCoinBottomSheetDialogFragmentArgs(currentBalance=").append(this.currentBalance)
                .append(')').toString();
    }

    @Override
    public int hashCode() {
        // The balance itself is the hash, so 250 hashes to 250. This stays consistent with equals,
        // which compares only this field.
        return this.currentBalance;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GetCoinBottomSheetDialogFragmentArgs) || this.currentBalance != ((GetCoinBottomSheetDialogFragmentArgs) other).currentBalance) {
            return false;
        }
        return true;
    }

    public GetCoinBottomSheetDialogFragmentArgs(int currentBalance) {
        this.currentBalance = currentBalance;
    }
}
