/*
 * Holds a ConstraintLayout root with a divider, a text view, an image, an animation view and a
 * recycler view. The constructor only stores them, and getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ListHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final TextView headerText;

    /**
     * The parameter order differs from the field order: divider, text, image, root, recycler,
     * animation. The first parameter is typed View, so any view passed there compiles; follow this
     * order exactly at call sites.
     */
    public ListHeaderBinding(@NonNull View headerDivider, @NonNull TextView headerText,
            @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView recycler, @NonNull LottieAnimationView animation) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.animation = animation;
        this.recycler = recycler;
        this.headerDivider = headerDivider;
        this.headerText = headerText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
