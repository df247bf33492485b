/*
 * Holds a ConstraintLayout root with a shadow button, a Group, an animation view and a recycler
 * view. This is the same set as ShadowButtonListBinding without its empty-state section. The
 * constructor stores the five references as given, and getRoot returns the root layout.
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

public final class ShadowListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ShadowButton shadowButton;

    /**
     * Visibility set on this Group applies to every view it references in the layout.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final RecyclerView recycler;

    public ShadowListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ShadowButton shadowButton, @NonNull Group group,
            @NonNull LottieAnimationView animation, @NonNull RecyclerView recycler) {
        this.rootLayout = rootLayout;
        this.shadowButton = shadowButton;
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
