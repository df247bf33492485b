/*
 * Keeps the views of a screen rooted in a ConstraintLayout: a PinEditText, an
 * InfoResendCodeButton, a title, an icon, a Lottie animation and a constraint Group. References
 * come from the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.onboarding.views.InfoResendCodeButton;
import com.telraren.ui.onboarding.views.PinEditText;

public final class PinVerifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Setting visibility on this Group applies it to each view the Group references, so one call can
   * show or hide them together.
   */
  @NonNull
  public final Group codeGroup;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final InfoResendCodeButton resendButton;

  @NonNull
  public final PinEditText pinInput;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Each parameter has a different declared type, which makes an accidental reordering unlikely to
   * compile.
   */
  public PinVerifyBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView titleText, @NonNull Group codeGroup,
      @NonNull PinEditText pinInput, @NonNull LottieAnimationView loadingAnimation,
      @NonNull InfoResendCodeButton resendButton) {
    this.rootView = rootView;
    this.codeGroup = codeGroup;
    this.iconImage = iconImage;
    this.loadingAnimation = loadingAnimation;
    this.resendButton = resendButton;
    this.pinInput = pinInput;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
