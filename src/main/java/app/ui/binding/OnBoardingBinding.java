/*
 * Collects the twelve views of one layout rooted at a ConstraintLayout: two images, a button, two
 * AppCompatEditText inputs, a LottieAnimationView, three AppCompatTextViews, a LinearLayoutCompat
 * container and an OnBoardingProgressBar. The constructor only assigns each argument to the final
 * field of the same name, and getRoot returns the root. Callers use the fields to fill in text,
 * read input and drive the animation and progress bar.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.onboarding.views.OnBoardingProgressBar;

public final class OnBoardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatImageView secondaryImage;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final OnBoardingProgressBar progressBar;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatEditText secondaryInput;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Several parameters share a type: two images, two inputs and three text views. The compiler
   * therefore cannot catch arguments passed in the wrong order, so calls must follow the declared
   * sequence exactly or fields will point at the wrong views.
   */
  public OnBoardingBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView image,
      @NonNull AppCompatButton button, @NonNull AppCompatEditText input,
      @NonNull LottieAnimationView animation, @NonNull AppCompatImageView secondaryImage,
      @NonNull AppCompatTextView headerText, @NonNull LinearLayoutCompat container,
      @NonNull OnBoardingProgressBar progressBar, @NonNull AppCompatTextView captionText,
      @NonNull AppCompatEditText secondaryInput, @NonNull AppCompatTextView footerText) {
    this.root = root;
    this.image = image;
    this.button = button;
    this.input = input;
    this.animation = animation;
    this.secondaryImage = secondaryImage;
    this.headerText = headerText;
    this.container = container;
    this.progressBar = progressBar;
    this.captionText = captionText;
    this.secondaryInput = secondaryInput;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
