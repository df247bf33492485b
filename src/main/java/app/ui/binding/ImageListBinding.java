/*
 * Groups a RecyclerView, a Lottie animation view and three AppCompatImageView fields under a
 * ConstraintLayout root. The binding assigns no adapter and starts no animation, so callers must
 * set up itemList and animationView themselves.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ImageListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final AppCompatImageView overlayIcon;

    /**
     * The three image parameters share one type and are not adjacent, so arguments must follow the
     * order leftIcon, rightIcon, then overlayIcon to land correctly.
     */
    public ImageListBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView leftIcon,
            @NonNull AppCompatImageView rightIcon,
            @NonNull LottieAnimationView animationView,
            @NonNull RecyclerView itemList,
            @NonNull AppCompatImageView overlayIcon
    ) {
        this.root = root;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.animationView = animationView;
        this.itemList = itemList;
        this.overlayIcon = overlayIcon;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
