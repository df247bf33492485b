/*
 * Uses the same view types as ListScreenBinding under a ConstraintLayout root: an image, a
 * ShadowButton, a Group, a RecyclerView, a Lottie animation and a divider. Here the image field is
 * named iconImage and the constructor takes the list before the animation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowButton;

public final class ListWithLottieBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final ShadowButton actionButton;

    /**
     * Visibility set on this Group is pushed to each view it references. A member shown or hidden
     * on its own is overridden whenever the group's visibility is set again.
     */
    @NonNull
    public final Group contentGroup;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final View dividerView;

    /**
     * itemList comes before loadingAnimation, the reverse of ListScreenBinding. Because the two
     * types differ, a call copied from there fails to compile instead of binding the wrong view.
     */
    public ListWithLottieBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView iconImage,
            @NonNull ShadowButton actionButton,
            @NonNull Group contentGroup,
            @NonNull RecyclerView itemList,
            @NonNull LottieAnimationView loadingAnimation,
            @NonNull View dividerView
    ) {
        this.root = root;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.contentGroup = contentGroup;
        this.itemList = itemList;
        this.loadingAnimation = loadingAnimation;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
