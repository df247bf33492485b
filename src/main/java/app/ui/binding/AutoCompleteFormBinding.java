/*
 * Keeps final references to the views of a scrollable form rooted in a NestedScrollView. The views
 * are a dropdown field, a text input and its layout, helper text, an icon, two buttons and a
 * Lottie animation. Nothing here finds or inflates views: the caller supplies each one through the
 * constructor, and getRoot returns the scroll view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class AutoCompleteFormBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownField;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatEditText inputText;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatButton secondButton;

  /**
   * Parameter order differs from field order, and firstButton and secondButton share a type. A
   * caller that swaps them still compiles but binds each field to the other button.
   */
  public AutoCompleteFormBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialAutoCompleteTextView dropdownField, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatEditText inputText, @NonNull LottieAnimationView loadingAnimation,
      @NonNull TextInputLayout inputLayout, @NonNull TextView helperText) {
    this.rootView = rootView;
    this.dropdownField = dropdownField;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.helperText = helperText;
    this.iconImage = iconImage;
    this.inputLayout = inputLayout;
    this.inputText = inputText;
    this.loadingAnimation = loadingAnimation;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the same NestedScrollView given to the constructor, typed as View.
    return rootView;
  }
}
