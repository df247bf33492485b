/*
 * Holds a ConstraintLayout root plus eight views from it as final fields that the constructor sets
 * once. Among them are a button, a RecyclerView, a Lottie animation view and a custom progress
 * bar. getRoot returns the root, so code written against ViewBinding can attach or inspect the
 * whole layout while screen code uses the typed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;
import com.telraren.ui.onboarding.views.OnBoardingProgressBar;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * A ConstraintLayout Guideline is a layout helper that is not drawn; other views in the layout
   * can be constrained to it as an anchor line.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final OnBoardingProgressBar progressBar;

  @NonNull
  public final TextView titleView;

  /**
   * Only assigns fields, with no null checks; every parameter has a distinct type, so a misplaced
   * argument fails to compile rather than binding the wrong view.
   */
  public OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ShadowLayout shadowLayout,
      @NonNull AppCompatButton button, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView iconView, @NonNull Guideline guideline,
      @NonNull LottieAnimationView animationView, @NonNull OnBoardingProgressBar progressBar,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.shadowLayout = shadowLayout;
    this.button = button;
    this.recyclerView = recyclerView;
    this.iconView = iconView;
    this.guideline = guideline;
    this.animationView = animationView;
    this.progressBar = progressBar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
