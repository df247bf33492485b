/*
 * The root here is itself a LottieAnimationView, so getRoot returns an animation view, and
 * secondaryAnimation is a second LottieAnimationView. The constructor only stores the two
 * references.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class TwoAnimationBinding implements ViewBinding {
  @NonNull
  public final LottieAnimationView root;

  @NonNull
  public final LottieAnimationView secondaryAnimation;

  public TwoAnimationBinding(@NonNull LottieAnimationView root,
      @NonNull LottieAnimationView secondaryAnimation) {
    this.root = root;
    this.secondaryAnimation = secondaryAnimation;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
