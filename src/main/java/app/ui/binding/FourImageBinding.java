/*
 * Gives code one object for setting a title, a value and four icons: a ConstraintLayout root with
 * two TextView fields and four AppCompatImageView fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FourImageBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final AppCompatImageView thirdIcon;

    @NonNull
    public final AppCompatImageView fourthIcon;

    /**
     * The parameters mix texts and icons in the order title, two icons, value, two icons. Views
     * are passed by position, so swapping two AppCompatImageView arguments still compiles but
     * binds the wrong icon to each field.
     */
    public FourImageBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView titleText,
            @NonNull AppCompatImageView firstIcon,
            @NonNull AppCompatImageView secondIcon,
            @NonNull TextView valueText,
            @NonNull AppCompatImageView thirdIcon,
            @NonNull AppCompatImageView fourthIcon
    ) {
        this.root = root;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.valueText = valueText;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
