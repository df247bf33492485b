/*
 * Keeps the views of a ConstraintLayout-rooted screen in final fields: an image, a nested
 * EmptyStateBinding, a Lottie loader animation and a RecyclerView. The constructor stores them
 * once, and the fields are read from then on.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class EventLottieBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateBinding content;

  @NonNull
  public final RecyclerView ivEventLottieMedia;

  @NonNull
  public final LottieAnimationView lavEventLottieLoader;

  @NonNull
  public final AppCompatImageView socialWall;

  /**
   * Parameter order differs from field order, but every parameter has a distinct type, so a
   * misordered call fails to compile instead of swapping views.
   */
  public EventLottieBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView socialWall, @NonNull EmptyStateBinding content,
      @NonNull LottieAnimationView lavEventLottieLoader,
      @NonNull RecyclerView ivEventLottieMedia) {
    this.rootView = rootView;
    this.content = content;
    this.ivEventLottieMedia = ivEventLottieMedia;
    this.lavEventLottieLoader = lavEventLottieLoader;
    this.socialWall = socialWall;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
