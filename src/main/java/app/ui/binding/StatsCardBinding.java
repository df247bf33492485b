/*
 * Holds eighteen views of a card under a ConstraintLayout root: eight icons, a guideline, two
 * labels, three value texts, an action button, a custom shadow view and an inner content layout.
 * The class only stores references, and callers fill in and style the views. The guideline is a
 * ConstraintLayout positioning aid that is not drawn, so changing it moves the views constrained
 * to it rather than anything visible of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.CustomShadowView;

public final class StatsCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    /**
     * A Guideline is invisible; adjusting its begin, end or percent moves whatever is constrained
     * to it.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView iconThree;

    @NonNull
    public final AppCompatImageView iconFour;

    @NonNull
    public final AppCompatImageView iconFive;

    @NonNull
    public final AppCompatImageView iconSix;

    @NonNull
    public final AppCompatImageView iconSeven;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final AppCompatImageView iconEight;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final CustomShadowView shadowView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView valueOne;

    @NonNull
    public final AppCompatTextView valueTwo;

    @NonNull
    public final AppCompatTextView valueThree;

    /**
     * There are eighteen parameters, including eight AppCompatImageView and five
     * AppCompatTextView, with the guideline and iconEight placed out of numeric order among the
     * icons. A swapped argument of the same type compiles, so match the field order exactly.
     */
    public StatsCardBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView iconOne, @NonNull AppCompatImageView iconTwo,
            @NonNull Guideline guideline, @NonNull AppCompatImageView iconThree,
            @NonNull AppCompatImageView iconFour, @NonNull AppCompatImageView iconFive,
            @NonNull AppCompatImageView iconSix, @NonNull AppCompatImageView iconSeven,
            @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelTwo,
            @NonNull AppCompatImageView iconEight, @NonNull AppCompatButton actionButton,
            @NonNull CustomShadowView shadowView, @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView valueOne, @NonNull AppCompatTextView valueTwo,
            @NonNull AppCompatTextView valueThree) {
        this.rootLayout = rootLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.guideline = guideline;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.iconEight = iconEight;
        this.actionButton = actionButton;
        this.shadowView = shadowView;
        // contentLayout is a second ConstraintLayout distinct from rootLayout, and getRoot never
        // returns it.
        this.contentLayout = contentLayout;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
