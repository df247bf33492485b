/*
 * Holds two ShadowButton fields and one AppCompatButton under a ConstraintLayout root, so callers
 * attach click handling to each button through one object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.generic.ShadowButton;

public final class ShadowButtonPairBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ShadowButton firstButton;

    @NonNull
    public final ShadowButton secondButton;

    @NonNull
    public final AppCompatButton cancelButton;

    /**
     * firstButton and secondButton share one type, so only the order of those two arguments
     * decides which field receives which button.
     */
    public ShadowButtonPairBinding(
            @NonNull ConstraintLayout root,
            @NonNull ShadowButton firstButton,
            @NonNull ShadowButton secondButton,
            @NonNull AppCompatButton cancelButton
    ) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
