/*
 * Wraps a constraint-layout root with a Lottie animation view, a RecyclerView, an overlay view and
 * a text view as final fields. getRoot returns the root for attaching the whole layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieListBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final TextView textView;
    @NonNull public final View overlay;
    @NonNull public final LottieAnimationView animationView;
    @NonNull public final RecyclerView recyclerView;

    /**
     * Parameters run root, animation, list, overlay, then text, which matches neither the field
     * order nor ListLottieBinding's constructor. The overlay is a plain View, so a wrong view
     * passed in that slot still compiles.
     */
    public LottieListBinding(@NonNull ConstraintLayout rootLayout, @NonNull LottieAnimationView animationView,
                              @NonNull RecyclerView recyclerView, @NonNull View overlay,
                              @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.animationView = animationView;
        this.recyclerView = recyclerView;
        this.overlay = overlay;
        this.textView = textView;
    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
