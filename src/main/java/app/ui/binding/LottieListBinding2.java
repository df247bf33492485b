/*
 * Collects the RecyclerView, an icon, a Lottie loading animation and a divider of a
 * constraint-layout list screen into one object. The constructor only stores them, and getRoot
 * returns the layout root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieListBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View divider;

  /**
   * No lookup or null check happens here. This class has no bind method, so the caller supplies
   * views from the same inflated layout.
   */
  public LottieListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView emptyIcon,
      @NonNull LottieAnimationView loadingAnimation, @NonNull RecyclerView list,
      @NonNull View divider) {
    this.root = rootView;
    this.emptyIcon = emptyIcon;
    this.loadingAnimation = loadingAnimation;
    this.list = list;
    this.divider = divider;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
