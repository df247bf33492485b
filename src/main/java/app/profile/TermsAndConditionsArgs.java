/*
 * Rebuilds the isTerms navigation argument from a Bundle into an immutable value that compares by
 * its flag.
 */
package app.profile;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class TermsAndConditionsArgs implements NavArgs {

    public final boolean isTerms;

    public TermsAndConditionsArgs(boolean isTerms) {
        this.isTerms = isTerms;
    }

    /**
     * The bundle must be non-null; the first call on it would throw NullPointerException.
     */
    public static final TermsAndConditionsArgs fromBundle(Bundle bundle) {
        // Sets this class's loader on the bundle before any key is read from it.
        bundle.setClassLoader(TermsAndConditionsArgs.class.getClassLoader());
        boolean isTerms2;
        // The key is required: getBoolean alone would quietly return false for a missing key, so
        // absence throws IllegalArgumentException instead.
        if (bundle.containsKey("isTerms")) {
            isTerms2 = bundle.getBoolean("isTerms");
        } else {
            throw new IllegalArgumentException("Required argument \"isTerms\" is missing and does not have an android:defaultValue");
        }

        return new TermsAndConditionsArgs(isTerms2);
    }

    @Override
    public String toString() {
        return "TermsAndConditionsFragmentArgs(isTerms=" + this.isTerms + ')';
    }

    @Override
    public int hashCode() {
        return this.isTerms ? 1 : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TermsAndConditionsArgs)) {
            return false;
        } else {
            TermsAndConditionsArgs that = (TermsAndConditionsArgs) other;
            return this.isTerms == that.isTerms;
        }
    }
}
