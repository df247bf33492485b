/*
 * Holds a ConstraintLayout root and its left and right buttons, so callers can attach click
 * listeners without finding views by id. Both buttons share the AppCompatButton type, so
 * constructor arguments must stay in left, right order.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatButton leftButton;

    @NonNull
    public final AppCompatButton rightButton;

    public TwoButtonBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatButton leftButton, @NonNull AppCompatButton rightButton) {
        this.rootLayout = rootLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
