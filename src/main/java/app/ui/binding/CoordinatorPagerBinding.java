/*
 * Holds the views of a coordinator-layout screen: a fragment container, an animation view, a
 * divider and a nested MotionPagerBinding for the pager section. The constructor only stores
 * references. Views inside the pager section are reached through pagerSection, whose own root is a
 * MotionLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class CoordinatorPagerBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final MotionPagerBinding pagerSection;

    @NonNull
    public final View divider;

    public CoordinatorPagerBinding(@NonNull CoordinatorLayout rootLayout,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull LottieAnimationView animation, @NonNull MotionPagerBinding pagerSection,
            @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.animation = animation;
        // This is a binding object rather than a view, so its widgets sit one step further away,
        // as in pagerSection.viewPager.
        this.pagerSection = pagerSection;
        this.divider = divider;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
