/*
 * Collects twenty-six view references for a card layout under a ConstraintLayout root. They
 * include buttons, texts, guidelines, dividers, a ShadowLayout, a CustomShadowView, a nested
 * ConstraintLayout and thirteen AppCompatImageView instances, seven of them numbered pictures. The
 * class is a plain holder: the caller finds each view and passes it to the constructor, and
 * getRoot returns the root.
 */
package app.ui.binding;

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

public final class ShadowCardBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final AppCompatImageView backImage;

  /**
   * bottomDivider and topDivider are declared as plain View, so any View subclass would be
   * accepted in either slot.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Guidelines take no space on screen. They are anchors that other views are constrained to, so
   * moving one shifts whatever references it.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatImageView footerImage;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final CustomShadowView shadowView;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView badgeImage;

  /**
   * The picture fields are declared in alphabetical order, while the constructor takes them in
   * numeric order from one to seven.
   */
  @NonNull
  public final AppCompatImageView pictureFive;

  @NonNull
  public final AppCompatImageView pictureFour;

  @NonNull
  public final AppCompatImageView pictureOne;

  @NonNull
  public final AppCompatImageView pictureSeven;

  @NonNull
  public final AppCompatImageView pictureSix;

  @NonNull
  public final AppCompatImageView pictureThree;

  @NonNull
  public final AppCompatImageView pictureTwo;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final View topDivider;

  /**
   * Twenty-four of the twenty-six parameters share a declared type with at least one other, so
   * most reorderings compile. Note also that endGuideline comes before startGuideline here.
   */
  public ShadowCardBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImage, @NonNull AppCompatImageView backImage,
      @NonNull AppCompatImageView badgeImage, @NonNull AppCompatButton actionButton,
      @NonNull ShadowLayout shadowLayout, @NonNull AppCompatTextView captionText,
      @NonNull AppCompatImageView closeImage, @NonNull View bottomDivider,
      @NonNull Guideline endGuideline, @NonNull Guideline startGuideline,
      @NonNull AppCompatImageView pictureOne, @NonNull AppCompatImageView pictureTwo,
      @NonNull AppCompatImageView pictureThree, @NonNull AppCompatImageView pictureFour,
      @NonNull AppCompatImageView pictureFive, @NonNull AppCompatImageView pictureSix,
      @NonNull AppCompatImageView pictureSeven, @NonNull View topDivider,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatImageView footerImage, @NonNull AppCompatButton confirmButton,
      @NonNull CustomShadowView shadowView, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView iconImage) {
    // Assignments follow field order rather than parameter order, and each parameter is stored in
    // the field of the same name.
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.arrowImage = arrowImage;
    this.backImage = backImage;
    this.bottomDivider = bottomDivider;
    this.confirmButton = confirmButton;
    this.captionText = captionText;
    this.closeImage = closeImage;
    this.contentLayout = contentLayout;
    this.endGuideline = endGuideline;
    this.footerImage = footerImage;
    this.headerText = headerText;
    this.iconImage = iconImage;
    this.shadowLayout = shadowLayout;
    this.shadowView = shadowView;
    this.subtitleText = subtitleText;
    this.badgeImage = badgeImage;
    this.pictureFive = pictureFive;
    this.pictureFour = pictureFour;
    this.pictureOne = pictureOne;
    this.pictureSeven = pictureSeven;
    this.pictureSix = pictureSix;
    this.pictureThree = pictureThree;
    this.pictureTwo = pictureTwo;
    this.startGuideline = startGuideline;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the outer rootView, not contentLayout, even though both are ConstraintLayouts.
    return rootView;
  }
}
