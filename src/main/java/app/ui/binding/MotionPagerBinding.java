/*
 * Collects eleven child views under a MotionLayout root: three images, a shadow button, an
 * animation view, a dots indicator, a ripple background, a recycler view, a terminal view, a title
 * text and a ViewPager2. It has no lookup logic of its own. CoordinatorPagerBinding holds an
 * instance as its pagerSection, and callers there reach these views through that nested field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.RippleBackground;
import com.telraren.ui.custom.generic.ShadowButton;
import com.telraren.ui.custom.tickets.TelrarenTerminal;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class MotionPagerBinding implements ViewBinding {
    @NonNull
    public final MotionLayout rootLayout;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ShadowButton shadowButton;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final AppCompatImageView imageLeft;

    @NonNull
    public final AppCompatImageView imageRight;

    @NonNull
    public final DotsIndicator dotsIndicator;

    @NonNull
    public final RippleBackground rippleView;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TelrarenTerminal terminalView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * There are twelve parameters, and several share a type: imageView, imageLeft and imageRight
     * are all AppCompatImageView. Swapping them still compiles and only shows up on screen, so
     * keep the argument order matching the field order.
     */
    public MotionPagerBinding(@NonNull MotionLayout rootLayout,
            @NonNull AppCompatImageView imageView, @NonNull ShadowButton shadowButton,
            @NonNull LottieAnimationView animation, @NonNull AppCompatImageView imageLeft,
            @NonNull AppCompatImageView imageRight, @NonNull DotsIndicator dotsIndicator,
            @NonNull RippleBackground rippleView, @NonNull RecyclerView recycler,
            @NonNull TelrarenTerminal terminalView, @NonNull AppCompatTextView titleText,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.shadowButton = shadowButton;
        this.animation = animation;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.dotsIndicator = dotsIndicator;
        this.rippleView = rippleView;
        this.recycler = recycler;
        this.terminalView = terminalView;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the MotionLayout itself rather than any of its children.
        return rootLayout;
    }
}
