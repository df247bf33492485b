/*
 * Keeps a constraint-layout root, a check box, a nested content layout, a text view and an image
 * view as final fields, all set once in the constructor. getRoot returns the outer root, not the
 * inner content layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCheckBoxBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final AppCompatCheckBox checkBox;
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final TextView textView;
    @NonNull public final AppCompatImageView imageView;

    /**
     * The argument order is root, check box, content layout, image view, then text view, which
     * differs from the field order. Swapping the image and text arguments fails to compile,
     * because AppCompatImageView is not a TextView.
     */
    public ItemCheckBoxBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatCheckBox checkBox,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull AppCompatImageView imageView, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.textView = textView;

    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
