/*
 * Groups the views of a form screen inside a NestedScrollView behind final fields: inputs with
 * their labels and containers, loaders, an error text, buttons, an overlay and footer views. The
 * constructor only copies the twenty-two references it receives. Since there is no bind method,
 * the caller resolves the views and is responsible for their consistency. getRoot returns the
 * ConstraintLayout root rather than the scroll view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class FormScrollBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LottieAnimationView loader;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final ConstraintLayout passwordContainer;

  /**
   * passwordInput, nameInput and emailInput are all plain EditText fields with no link to their
   * containers here; each must be given its own matching view.
   */
  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final ConstraintLayout nameContainer;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final LottieAnimationView secondLoader;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Held as a separate field; getRoot returns the ConstraintLayout root, not this scroll view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View overlay;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LottieAnimationView footerAnimation;

  @NonNull
  public final TextView footerLink;

  /**
   * Many of the twenty-two arguments share a type: three EditTexts, three LottieAnimationViews,
   * three ConstraintLayouts besides the root, six TextViews and two buttons. A swapped pair still
   * compiles, so each argument must line up with the field at the same position.
   */
  public FormScrollBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerTitle,
      @NonNull ConstraintLayout emailContainer, @NonNull AppCompatImageView icon,
      @NonNull LottieAnimationView loader, @NonNull TextView emailLabel,
      @NonNull TextView passwordLabel, @NonNull ConstraintLayout passwordContainer,
      @NonNull EditText passwordInput, @NonNull ConstraintLayout nameContainer,
      @NonNull EditText nameInput, @NonNull LottieAnimationView secondLoader,
      @NonNull TextView errorText, @NonNull EditText emailInput,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatButton submitButton,
      @NonNull NestedScrollView scrollView, @NonNull View overlay,
      @NonNull AppCompatButton secondaryButton, @NonNull TextView footerText,
      @NonNull LottieAnimationView footerAnimation, @NonNull TextView footerLink) {
    this.root = rootView;
    this.headerTitle = headerTitle;
    this.emailContainer = emailContainer;
    this.icon = icon;
    this.loader = loader;
    this.emailLabel = emailLabel;
    this.passwordLabel = passwordLabel;
    this.passwordContainer = passwordContainer;
    this.passwordInput = passwordInput;
    this.nameContainer = nameContainer;
    this.nameInput = nameInput;
    this.secondLoader = secondLoader;
    this.errorText = errorText;
    this.emailInput = emailInput;
    this.closeIcon = closeIcon;
    this.submitButton = submitButton;
    this.scrollView = scrollView;
    this.overlay = overlay;
    this.secondaryButton = secondaryButton;
    this.footerText = footerText;
    this.footerAnimation = footerAnimation;
    this.footerLink = footerLink;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
