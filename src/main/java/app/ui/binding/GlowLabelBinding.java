/*
 * Collects nine child views of a labelled row under a ConstraintLayout root: a GlowBorderTextView,
 * five text views, two image views and a LinearLayout. Code that fills this row uses the fields
 * directly instead of calling findViewById for each view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.GlowBorderTextView;

public final class GlowLabelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final GlowBorderTextView glowLabel;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatImageView arrowIcon;

    /**
     * Because this is a LinearLayout, any view placed in it is positioned by its orientation and
     * insertion order, not by constraints.
     */
    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final AppCompatImageView badgeIcon;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    /**
     * valueText, leftText and rightText are plain TextView, and an AppCompatTextView is also a
     * TextView. Arguments for these slots can therefore be swapped, or filled with the title
     * views, without a compile error.
     */
    public GlowLabelBinding(
            @NonNull ConstraintLayout root,
            @NonNull GlowBorderTextView glowLabel,
            @NonNull TextView valueText,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatImageView arrowIcon,
            @NonNull LinearLayout infoRow,
            @NonNull AppCompatImageView badgeIcon,
            @NonNull TextView leftText,
            @NonNull TextView rightText
    ) {
        this.root = root;
        this.glowLabel = glowLabel;
        this.valueText = valueText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.arrowIcon = arrowIcon;
        this.infoRow = infoRow;
        this.badgeIcon = badgeIcon;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
