/*
 * Holds a constraint-layout root together with an overlay view, an image view, a RecyclerView and
 * a Lottie animation view as final fields. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ListLottieBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final View overlay;
    @NonNull public final AppCompatImageView imageView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final LottieAnimationView lottieView;

    /**
     * The first parameter is the overlay, and the root comes third, unlike the field order.
     * Because the overlay is typed only as View, the compiler accepts any view in that first slot,
     * so callers must pass the overlay there and the real root in the third.
     */
    public ListLottieBinding(@NonNull View view, @NonNull AppCompatImageView imageView,
                              @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView recyclerView,
                              @NonNull LottieAnimationView lottieView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.lottieView = lottieView;
        this.overlay = view;
    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
