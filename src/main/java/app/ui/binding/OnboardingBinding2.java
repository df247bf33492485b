/*
 * Gathers the views of a constraint-layout screen as final fields assigned once: a custom progress
 * bar, an editable input, two buttons, two images, a Lottie animation, a title, a ShadowLayout and
 * a nested content layout. There is no bind method; the constructor stores what it is given, and
 * getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;
import com.telraren.ui.onboarding.views.OnBoardingProgressBar;

public final class OnboardingBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final AppCompatEditText input;

  /**
   * content is a second ConstraintLayout alongside root. getRoot returns root, never content.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final OnBoardingProgressBar progressBar;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final AppCompatTextView title;

  /**
   * nextButton and continueButton share a type, as do icon and image, so swapping either pair
   * compiles silently. Arguments must follow the declared order.
   */
  public OnboardingBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatButton nextButton,
      @NonNull ShadowLayout shadowLayout, @NonNull AppCompatEditText input,
      @NonNull ConstraintLayout content, @NonNull LottieAnimationView animation,
      @NonNull AppCompatImageView image, @NonNull OnBoardingProgressBar progressBar,
      @NonNull AppCompatButton continueButton, @NonNull AppCompatTextView title) {
    this.root = rootView;
    this.icon = icon;
    this.nextButton = nextButton;
    this.shadowLayout = shadowLayout;
    this.input = input;
    this.content = content;
    this.animation = animation;
    this.image = image;
    this.progressBar = progressBar;
    this.continueButton = continueButton;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
