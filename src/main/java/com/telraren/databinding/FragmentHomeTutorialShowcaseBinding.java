package com.telraren.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.telraren.ui.custom.CustomShadowView;
import com.telraren.ui.custom.generic.ShadowLayout;

/**
 * Binding of fragment_home_tutorial_showcase, built by TutorialShowCaseFragmentBinder. The layout's
 * bottomNavigationGuideline, notificationCenter and toolbarGuideline are checked there but have no
 * field here.
 */
public final class FragmentHomeTutorialShowcaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowPoint;

  @NonNull
  public final AppCompatImageView basketTextView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatButton exploreButton;

  @NonNull
  public final ShadowLayout exploreShader;

  @NonNull
  public final AppCompatTextView exploreTextView;

  @NonNull
  public final AppCompatImageView filterIcon;

  @NonNull
  public final View filterIconAccent;

  @NonNull
  public final Guideline guidelineVertical45;

  @NonNull
  public final Guideline guidelineVertical50;

  @NonNull
  public final AppCompatImageView leftArrowIcon;

  @NonNull
  public final AppCompatImageView leftButtonArrow;

  @NonNull
  public final AppCompatImageView profileTextView;

  @NonNull
  public final AppCompatImageView rightArrowIcon;

  @NonNull
  public final AppCompatImageView rightButtonArrow;

  @NonNull
  public final AppCompatImageView roadMapTextView;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final View searchIconAccent;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView titleItemIcon;

  @NonNull
  public final AppCompatButton transparentButtonContent;

  @NonNull
  public final CustomShadowView transparentButtonShader;

  @NonNull
  public final ConstraintLayout tutorialContentLayout;

  @NonNull
  public final AppCompatImageView walletTextView;

  public FragmentHomeTutorialShowcaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowPoint,
      @NonNull AppCompatImageView basketTextView,
      @NonNull AppCompatImageView btnClose,
      @NonNull AppCompatButton exploreButton,
      @NonNull ShadowLayout exploreShader,
      @NonNull AppCompatTextView exploreTextView,
      @NonNull AppCompatImageView filterIcon,
      @NonNull View filterIconAccent,
      @NonNull Guideline guidelineVertical45,
      @NonNull Guideline guidelineVertical50,
      @NonNull AppCompatImageView leftArrowIcon,
      @NonNull AppCompatImageView leftButtonArrow,
      @NonNull AppCompatImageView profileTextView,
      @NonNull AppCompatImageView rightArrowIcon,
      @NonNull AppCompatImageView rightButtonArrow,
      @NonNull AppCompatImageView roadMapTextView,
      @NonNull AppCompatImageView searchIcon,
      @NonNull View searchIconAccent,
      @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title,
      @NonNull AppCompatImageView titleItemIcon,
      @NonNull AppCompatButton transparentButtonContent,
      @NonNull CustomShadowView transparentButtonShader,
      @NonNull ConstraintLayout tutorialContentLayout,
      @NonNull AppCompatImageView walletTextView) {
    this.rootView = rootView;
    this.arrowPoint = arrowPoint;
    this.basketTextView = basketTextView;
    this.btnClose = btnClose;
    this.exploreButton = exploreButton;
    this.exploreShader = exploreShader;
    this.exploreTextView = exploreTextView;
    this.filterIcon = filterIcon;
    this.filterIconAccent = filterIconAccent;
    this.guidelineVertical45 = guidelineVertical45;
    this.guidelineVertical50 = guidelineVertical50;
    this.leftArrowIcon = leftArrowIcon;
    this.leftButtonArrow = leftButtonArrow;
    this.profileTextView = profileTextView;
    this.rightArrowIcon = rightArrowIcon;
    this.rightButtonArrow = rightButtonArrow;
    this.roadMapTextView = roadMapTextView;
    this.searchIcon = searchIcon;
    this.searchIconAccent = searchIconAccent;
    this.subtitle = subtitle;
    this.title = title;
    this.titleItemIcon = titleItemIcon;
    this.transparentButtonContent = transparentButtonContent;
    this.transparentButtonShader = transparentButtonShader;
    this.tutorialContentLayout = tutorialContentLayout;
    this.walletTextView = walletTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
