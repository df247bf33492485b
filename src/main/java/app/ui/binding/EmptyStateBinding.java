/*
 * Wraps a MaterialCardView that shows an icon and a text. bind builds the wrapper from an already
 * inflated view by looking up the required children in a fixed order. It throws on the first child
 * that is absent, so a layout that drops or renames one of those ids fails at bind time.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;
import com.google.android.material.card.MaterialCardView;

public final class EmptyStateBinding implements ViewBinding {

    @NonNull
    public final MaterialCardView root;

    @NonNull
    public final AppCompatImageView emptyStateIcon;

    @NonNull
    public final AppCompatTextView emptyStateText;

    public EmptyStateBinding(
            @NonNull MaterialCardView root,
            @NonNull AppCompatImageView emptyStateIcon,
            @NonNull AppCompatTextView emptyStateText
    ) {
        this.root = root;
        this.emptyStateIcon = emptyStateIcon;
        this.emptyStateText = emptyStateText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View view) {
        // Holds the id of the lookup in progress; after a failed check it still names the missing
        // view for the error message.
        int id;
        id = R.id.emptyStateCirclesDecoration;

        AppCompatImageView emptyStateCirclesDecoration = ViewBindings.findChildViewById(view, id);

        if (emptyStateCirclesDecoration != null) {
            id = R.id.emptyStateIcon;

            AppCompatImageView emptyStateIcon = ViewBindings.findChildViewById(view, id);

            if (emptyStateIcon != null) {
                id = R.id.emptyStateText;

                AppCompatTextView emptyStateText = ViewBindings.findChildViewById(view, id);

                if (emptyStateText != null) {
                    // The cast assumes the passed view is the card itself; any other root type
                    // throws ClassCastException here.
                    return new EmptyStateBinding((MaterialCardView) view, emptyStateIcon, emptyStateText);
                }
            }
        }

        // Example: if emptyStateIcon is not found, id still equals R.id.emptyStateIcon, so the
        // message carries that resource name.
        String missingId = view.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
