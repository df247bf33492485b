/*
 * Holds direct references to the views of one layout whose root is a ConstraintLayout: three
 * buttons, a Group, a Lottie animation view and a ShadowLayout. The constructor stores each view
 * once in a public final field, and getRoot hands back the root so it can be attached to a parent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;

public final class ActionGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  /**
   * Setting visibility on a ConstraintLayout Group applies it to every view the Group references,
   * so one call shows or hides all of them together.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatButton thirdButton;

  @NonNull
  public final ShadowLayout shadowContainer;

  public ActionGroupBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton firstButton, @NonNull final Group contentGroup,
      @NonNull final AppCompatButton secondButton,
      @NonNull final LottieAnimationView loadingAnimation,
      @NonNull final AppCompatButton thirdButton, @NonNull final ShadowLayout shadowContainer) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.contentGroup = contentGroup;
    this.secondButton = secondButton;
    this.loadingAnimation = loadingAnimation;
    this.thirdButton = thirdButton;
    this.shadowContainer = shadowContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
