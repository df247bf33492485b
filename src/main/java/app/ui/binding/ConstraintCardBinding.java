/*
 * Keeps references to an icon, a label TextView and an inner ConstraintLayout that sit under a
 * ConstraintLayout root, letting callers fill the card without repeated lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintCardBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextView labelText;

    /**
     * An inner container of the same type as root. Both are ConstraintLayout, so choose by field,
     * since a type check cannot tell them apart.
     */
    @NonNull
    public final ConstraintLayout contentContainer;

    public ConstraintCardBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView iconImage,
            @NonNull TextView labelText,
            @NonNull ConstraintLayout contentContainer
    ) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.contentContainer = contentContainer;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
