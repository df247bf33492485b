/*
 * Keeps an image, a Lottie animation view and a RecyclerView from one layout in public final
 * fields. getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ListAnimationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * The animation view shows nothing moving until it has a composition and playback has started,
   * either from the layout or by the caller.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final RecyclerView recyclerView;

  public ListAnimationBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView imageView,
      @NonNull final LottieAnimationView animationView, @NonNull final RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.animationView = animationView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
