/*
 * Holds a RoundedBgTextView, a TextView label, a HorizontalScrollView and a LinearLayout under a
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.roundedbagroundtextview.RoundedBgTextView;

public final class TagScrollBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RoundedBgTextView tagText;

    @NonNull
    public final TextView labelText;

    /**
     * A HorizontalScrollView holds at most one direct child, so scrolled content goes into a
     * container inside it rather than into the scroll view itself.
     */
    @NonNull
    public final HorizontalScrollView scrollView;

    /**
     * Views added here are placed in insertion order along the layout's orientation.
     */
    @NonNull
    public final LinearLayout tagContainer;

    public TagScrollBinding(
            @NonNull ConstraintLayout root,
            @NonNull RoundedBgTextView tagText,
            @NonNull TextView labelText,
            @NonNull HorizontalScrollView scrollView,
            @NonNull LinearLayout tagContainer
    ) {
        this.root = root;
        this.tagText = tagText;
        this.labelText = labelText;
        this.scrollView = scrollView;
        this.tagContainer = tagContainer;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
