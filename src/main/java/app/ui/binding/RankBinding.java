/*
 * Binds a rank row. bind requires three children, found by id inside the given root, and once all
 * are found it wraps the root as a ConstraintLayout. None of the children is kept, so the binding
 * only confirms that the layout is complete and gives typed access to its root.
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

public final class RankBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    public RankBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RankBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so a break exits to the throw with id naming the
        // view that was missing.
        missingId: {
            id = R.id.appCompatImageView;
            AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
            if (appCompatImageView == null) {
                break missingId;
            }

            id = R.id.myRank;
            TextView myRank = ViewBindings.findChildViewById(rootView, id);
            if (myRank == null) {
                break missingId;
            }

            id = R.id.rightArrow;
            AppCompatImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
            if (rightArrow == null) {
                break missingId;
            }

            // The cast comes after the checks, so a wrong root type surfaces as a
            // ClassCastException only when all three ids are present.
            return new RankBinding((ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
