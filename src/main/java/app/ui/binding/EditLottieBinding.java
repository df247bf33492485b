/*
 * Holds the views of an input screen inside a ConstraintLayout root. These are an edit text, an
 * action button, title and subtitle texts, icon and logo images, a Lottie animation and a nested
 * content ConstraintLayout. It only stores caller-supplied views and returns the root from
 * getRoot.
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

public final class EditLottieBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  /**
   * This is a second ConstraintLayout, separate from rootView. The two share a type, so passing
   * them in each other's positions would still compile.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatEditText inputText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Two AppCompatImageView parameters (iconImage, logoImage) and two AppCompatTextView parameters
   * (subtitleText, titleText) are positional, so their order must match the caller's.
   */
  public EditLottieBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatButton actionButton,
      @NonNull AppCompatEditText inputText, @NonNull LottieAnimationView loadingAnimation,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView logoImage,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.inputText = inputText;
    this.iconImage = iconImage;
    this.loadingAnimation = loadingAnimation;
    this.logoImage = logoImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
