/*
 * Binds a coins row whose root must be a ConstraintLayout. bind checks that four children exist by
 * id and then wraps the root, keeping only the amount text as a field. The lookups run in a fixed
 * order inside a labeled block, and the first failure skips to a NullPointerException that names
 * that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class CoinsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView coinsAmount;

    public CoinsBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView coinsAmount) {
        this.rootLayout = rootLayout;
        this.coinsAmount = coinsAmount;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CoinsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves id holding the one that failed. If both the
        // icon and the amount are missing, the message names the icon, because it is checked
        // first.
        missingId: {
            id = R.id.appCompatImageView;
            AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
            if (appCompatImageView == null) {
                break missingId;
            }

            id = R.id.myCoins;
            TextView myCoins = ViewBindings.findChildViewById(rootView, id);
            if (myCoins == null) {
                break missingId;
            }

            id = R.id.myCoinsAmount;
            TextView coinsAmount = ViewBindings.findChildViewById(rootView, id);
            if (coinsAmount == null) {
                break missingId;
            }

            id = R.id.rightArrow;
            AppCompatImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
            if (rightArrow == null) {
                break missingId;
            }

            // The cast runs only after every lookup has passed, so a root that is not a
            // ConstraintLayout fails here with a ClassCastException.
            return new CoinsBinding((ConstraintLayout) rootView, coinsAmount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
