/*
 * Holds an icon, a button and a text label under a ConstraintLayout root, so a caller can set the
 * label and attach a click handler without looking views up.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageButtonRowBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatTextView labelText;

    /**
     * Assigns each argument straight to its field with no null check, so a null passed here only
     * fails later when that field is used.
     */
    public ImageButtonRowBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatButton actionButton,
            @NonNull AppCompatTextView labelText
    ) {
        this.root = root;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
