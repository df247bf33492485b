/*
 * Holds the views of a list screen under one ConstraintLayout root: a RecyclerView, a Lottie
 * loading animation, a ShadowButton, a background image, a divider View and a ConstraintLayout
 * Group.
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

public final class ListScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView backgroundImage;

    @NonNull
    public final ShadowButton actionButton;

    /**
     * A constraint Group: setting its visibility applies to every view it references, so it
     * overrides visibility set earlier on those views one by one.
     */
    @NonNull
    public final Group contentGroup;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final View dividerView;

    /**
     * The animation comes before the list here, the reverse of ListWithLottieBinding. The two
     * types differ, so a call copied between the two classes fails to compile rather than binding
     * the wrong view.
     */
    public ListScreenBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView backgroundImage,
            @NonNull ShadowButton actionButton,
            @NonNull Group contentGroup,
            @NonNull LottieAnimationView loadingAnimation,
            @NonNull RecyclerView itemList,
            @NonNull View dividerView
    ) {
        this.root = root;
        this.backgroundImage = backgroundImage;
        this.actionButton = actionButton;
        this.contentGroup = contentGroup;
        this.loadingAnimation = loadingAnimation;
        this.itemList = itemList;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
