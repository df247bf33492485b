/*
 * Holds a RecyclerView, a nested EmptyStateBinding and a Lottie animation view from one layout.
 * The constructor stores each in a public final field, and getRoot returns the ConstraintLayout
 * root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieListBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  /**
   * emptyState is held as an EmptyStateBinding object rather than a view, so its views are reached
   * through that object's own members.
   */
  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  public LottieListBinding3(@NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView listView, @NonNull final EmptyStateBinding emptyState,
      @NonNull final LottieAnimationView loadingAnimation) {
    this.rootView = rootView;
    this.listView = listView;
    this.emptyState = emptyState;
    this.loadingAnimation = loadingAnimation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
