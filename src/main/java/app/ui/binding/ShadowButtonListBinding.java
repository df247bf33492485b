/*
 * Holds a ConstraintLayout root with a shadow button, a nested EmptyStateBinding, a constraint
 * Group, an animation view and a recycler view. It has the same set as ShadowListBinding plus the
 * emptyState section, whose views are reached through that nested binding. A ConstraintLayout
 * Group applies visibility to all its referenced views together, so toggling group affects every
 * view it lists.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowButton;

public final class ShadowButtonListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ShadowButton shadowButton;

    @NonNull
    public final EmptyStateBinding emptyState;

    @NonNull
    public final Group group;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Stores each argument as given; nothing is looked up or checked.
     */
    public ShadowButtonListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ShadowButton shadowButton, @NonNull EmptyStateBinding emptyState,
            @NonNull Group group, @NonNull LottieAnimationView animation,
            @NonNull RecyclerView recycler) {
        this.rootLayout = rootLayout;
        this.shadowButton = shadowButton;
        this.emptyState = emptyState;
        this.group = group;
        this.animation = animation;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
