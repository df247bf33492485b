/*
 * Holds a ConstraintLayout root and one AppCompatButton inside it, so callers reach the button
 * without looking it up each time.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActionButtonBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatButton actionButton;

    public ActionButtonBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatButton actionButton
    ) {
        this.root = root;
        this.actionButton = actionButton;
    }

    /**
     * Returns the outermost view of this layout, which is the same object passed to the
     * constructor.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
