/*
 * Navigation directions from profile settings to the terms fragment with one boolean argument,
 * isTerms. The action id is fixed, getArguments writes the flag into a new Bundle, and equality
 * and hashing depend only on that flag.
 */
package app.profile;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.telraren.R;

public final class ProfileSettingsToTermsDirections implements NavDirections {
    public final boolean isTerms;

    public ProfileSettingsToTermsDirections(boolean isTerms) {
        this.isTerms = isTerms;
    }

    @Override
    public int getActionId() {
        return R.id.action_profileSettingsFragment_to_profileTermsFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        // The key "isTerms" is the one TermsAndConditionsArgs.fromBundle requires on the receiving
        // side.
        result.putBoolean("isTerms", this.isTerms);
        return result;
    }

    @Override
    public String toString() {
        return "ActionProfileSettingsFragmentToProfileTermsFragment(isTerms=" + this.isTerms + ')';
    }

    @Override
    public int hashCode() {
        // true hashes to 1 and false to 0, matching equals.
        return this.isTerms ? 1 : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProfileSettingsToTermsDirections)) {
            return false;
        } else {
            ProfileSettingsToTermsDirections that = (ProfileSettingsToTermsDirections) other;
            return this.isTerms == that.isTerms;
        }
    }
}
