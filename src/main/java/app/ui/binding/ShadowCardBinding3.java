/*
 * Holds twenty-three fields for a card under a ConstraintLayout root: eight text views, two check
 * boxes, two inner layouts, three buttons, two animation views, two Groups, a ShadowLayout and two
 * nested bindings for a header range section and a footer tag section. The class only stores
 * references. Any showing, hiding or switching of state is done by callers, and they can toggle
 * whole sets of views through groupPrimary and groupSecondary, since a Group sets visibility on
 * each view it references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;

public final class ShadowCardBinding3 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleLabel;

    /**
     * This is a nested binding, not a view, so the header's widgets are reached as fields of
     * headerSection.
     */
    @NonNull
    public final ChartRangeBinding headerSection;

    @NonNull
    public final TextView valueLabel;

    @NonNull
    public final TextView subLabel;

    /**
     * This is also a nested binding; reach the tag section's views through it.
     */
    @NonNull
    public final TagScrollBinding footerSection;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final AppCompatCheckBox enableCheckBox;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * A ConstraintLayout Group holds no children itself; setting its visibility applies to each
     * view it references in the layout.
     */
    @NonNull
    public final Group groupPrimary;

    @NonNull
    public final Group groupSecondary;

    @NonNull
    public final AppCompatCheckBox optionCheckBox;

    @NonNull
    public final ConstraintLayout optionLayout;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final AppCompatButton secondaryButton;

    @NonNull
    public final LottieAnimationView successAnimation;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final AppCompatButton cancelButton;

    /**
     * The ShadowLayout is held alongside the other views rather than as the root, so getRoot never
     * returns it.
     */
    @NonNull
    public final ShadowLayout shadowContainer;

    /**
     * There are twenty-three parameters in field order, and many share a type: eight TextViews,
     * three AppCompatButtons, two check boxes, two ConstraintLayouts besides the root, two Groups
     * and two animation views. A swapped argument compiles, so keep call sites in this exact
     * order.
     */
    public ShadowCardBinding3(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleLabel,
            @NonNull ChartRangeBinding headerSection, @NonNull TextView valueLabel,
            @NonNull TextView subLabel, @NonNull TagScrollBinding footerSection,
            @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
            @NonNull TextView labelFour, @NonNull AppCompatCheckBox enableCheckBox,
            @NonNull ConstraintLayout contentLayout, @NonNull Group groupPrimary,
            @NonNull Group groupSecondary, @NonNull AppCompatCheckBox optionCheckBox,
            @NonNull ConstraintLayout optionLayout, @NonNull AppCompatButton actionButton,
            @NonNull LottieAnimationView loadingAnimation,
            @NonNull AppCompatButton secondaryButton,
            @NonNull LottieAnimationView successAnimation, @NonNull TextView messageText,
            @NonNull AppCompatButton cancelButton, @NonNull ShadowLayout shadowContainer) {
        this.rootLayout = rootLayout;
        this.titleLabel = titleLabel;
        this.headerSection = headerSection;
        this.valueLabel = valueLabel;
        this.subLabel = subLabel;
        this.footerSection = footerSection;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.enableCheckBox = enableCheckBox;
        this.contentLayout = contentLayout;
        this.groupPrimary = groupPrimary;
        this.groupSecondary = groupSecondary;
        this.optionCheckBox = optionCheckBox;
        this.optionLayout = optionLayout;
        this.actionButton = actionButton;
        this.loadingAnimation = loadingAnimation;
        this.secondaryButton = secondaryButton;
        this.successAnimation = successAnimation;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.shadowContainer = shadowContainer;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
