/*
 * Gathers a constraint-layout root with a CustomShadowView, two image views, two text views, a
 * button and a divider view into one holder of final fields. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.CustomShadowView;

public final class ShadowCardBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final CustomShadowView shadowView;
    /**
     * iconImage and badgeImage share a type, as do titleText and subtitleText. Either pair can be
     * swapped at the call site without a compile error, since the constructor assigns them by
     * position only.
     */
    @NonNull public final ImageView iconImage;
    @NonNull public final ImageView badgeImage;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final AppCompatButton actionButton;
    @NonNull public final View divider;

    /**
     * The button is taken second, right after the root, although the fields list it near the end.
     * The divider is a plain View in the last slot, so any view passed there is accepted.
     */
    public ShadowCardBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatButton actionButton,
                              @NonNull CustomShadowView shadowView,
                              @NonNull ImageView iconImage, @NonNull ImageView badgeImage,
                              @NonNull TextView titleText, @NonNull TextView subtitleText,
                              @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.shadowView = shadowView;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.divider = divider;
    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
