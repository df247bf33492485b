/*
 * Binds a layout whose ConstraintLayout root must contain a text view with id getCoinsLabel. bind
 * verifies that child exists and then wraps the root. The label is checked but not kept, so the
 * binding exposes only the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class CoinsLabelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    public CoinsLabelBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CoinsLabelBinding bind(@NonNull View rootView) {
        TextView getCoinsLabel = ViewBindings.findChildViewById(rootView, R.id.getCoinsLabel);
        if (getCoinsLabel == null) {
            // getResourceName turns the numeric id into its package:type/name form for the error
            // message.
            String missingId = rootView.getResources().getResourceName(R.id.getCoinsLabel);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new CoinsLabelBinding((ConstraintLayout) rootView);
    }
}
