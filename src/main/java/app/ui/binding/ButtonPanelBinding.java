/*
 * Groups a ConstraintLayout root, two AppCompatButton references and a nested ActionButtonBinding.
 * One object then gives access to a panel's positive and negative buttons and to an included
 * button layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonPanelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * The nested binding for an included layout; reach its button through
     * contentBinding.actionButton rather than looking it up from root.
     */
    @NonNull
    public final ActionButtonBinding contentBinding;

    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatButton negativeButton;

    public ButtonPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull ActionButtonBinding contentBinding,
            @NonNull AppCompatButton positiveButton,
            @NonNull AppCompatButton negativeButton
    ) {
        this.root = root;
        this.contentBinding = contentBinding;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
