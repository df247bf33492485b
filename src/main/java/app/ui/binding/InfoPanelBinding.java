/*
 * Provides one button, two images and three TextView fields under a ConstraintLayout root, so code
 * that fills this panel reaches each view directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class InfoPanelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatButton primaryButton;

    @NonNull
    public final AppCompatImageView avatarImage;

    @NonNull
    public final TextView nameText;

    /**
     * nameText, priceText and subtitleText are all TextView, so nothing but argument order decides
     * which one a value lands in.
     */
    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AppCompatImageView badgeImage;

    public InfoPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatButton primaryButton,
            @NonNull AppCompatImageView avatarImage,
            @NonNull TextView nameText,
            @NonNull TextView priceText,
            @NonNull TextView subtitleText,
            @NonNull AppCompatImageView badgeImage
    ) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.priceText = priceText;
        this.subtitleText = subtitleText;
        this.badgeImage = badgeImage;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
