/*
 * Holds a constraint-layout root and two buttons as final fields, so callers reach each view
 * through a field rather than a lookup; getRoot hands back the root so the whole layout can be
 * attached.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonPairBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final AppCompatButton firstButton;
    @NonNull public final AppCompatButton secondButton;

    /**
     * Arguments are stored unchanged, and nothing here checks that the two buttons actually sit
     * inside the root.
     */
    public ButtonPairBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatButton firstButton,
                              @NonNull AppCompatButton secondButton) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
