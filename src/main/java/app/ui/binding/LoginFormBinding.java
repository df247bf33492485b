/*
 * Carries twenty view references for a form screen rooted in a ConstraintLayout. They include six
 * plain EditText inputs, a password AppCompatEditText, submit and cancel buttons, and error,
 * message and title texts. The rest are two images, a Lottie animation, a CustomShadowView, a
 * NestedScrollView, an inner form layout and a divider View. The class performs no lookup: the
 * caller builds it with views already found and reads them through the public fields, with getRoot
 * returning the root ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.CustomShadowView;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText fourthInput;

  @NonNull
  public final EditText fifthInput;

  @NonNull
  public final EditText sixthInput;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * AppCompatEditText is a subclass of EditText. An AppCompatEditText could therefore also be
   * passed into any of the six EditText slots without a compile error.
   */
  @NonNull
  public final AppCompatEditText passwordInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final CustomShadowView shadowView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final EditText thirdInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View dividerView;

  /**
   * The six EditText inputs are interleaved with other arguments in the order first, second,
   * third, fourth, fifth, sixth. The two AppCompatButton, three TextView and two ConstraintLayout
   * arguments also share types, so reordering any of these at the call site compiles silently.
   */
  public LoginFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText firstInput, @NonNull AppCompatImageView backImage,
      @NonNull EditText secondInput, @NonNull ConstraintLayout formLayout,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatEditText passwordInput,
      @NonNull EditText thirdInput, @NonNull TextView errorText, @NonNull EditText fourthInput,
      @NonNull LottieAnimationView loadingAnimation, @NonNull EditText fifthInput,
      @NonNull EditText sixthInput, @NonNull AppCompatImageView iconImage,
      @NonNull TextView messageText, @NonNull TextView titleText,
      @NonNull AppCompatButton submitButton, @NonNull CustomShadowView shadowView,
      @NonNull NestedScrollView scrollView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.cancelButton = cancelButton;
    this.errorText = errorText;
    this.firstInput = firstInput;
    this.fourthInput = fourthInput;
    this.fifthInput = fifthInput;
    this.sixthInput = sixthInput;
    this.formLayout = formLayout;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.loadingAnimation = loadingAnimation;
    this.passwordInput = passwordInput;
    this.secondInput = secondInput;
    this.shadowView = shadowView;
    this.submitButton = submitButton;
    this.thirdInput = thirdInput;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
