/*
 * A plain holder for a progress layout. The constructor stores a root ConstraintLayout, an icon, a
 * LottieAnimationView and a label, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView label;

  /**
   * No lookup or check happens here, so the caller must pass views already found in the same
   * layout.
   */
  public ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull LottieAnimationView loadingAnimation, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.loadingAnimation = loadingAnimation;
    this.label = label;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
