/*
 * Gathers the views of a full screen: logo and background images, four icons, a headline, a
 * caption, a badge, two LinearLayout columns, a submit button, a CustomShadowView, two Guidelines
 * and two nested bindings. The constructor stores all eighteen arguments as public final fields,
 * and getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.CustomShadowView;

public final class ScreenLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatImageView backgroundImage;

  /**
   * Guidelines are invisible ConstraintLayout helpers. Moving one at runtime shifts every view
   * constrained to it.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final AppCompatTextView headlineText;

  /**
   * chipRow and footerPanel are binding objects rather than views, so their inner views are
   * reached through their own members.
   */
  @NonNull
  public final EventTicketsBinding chipRow;

  @NonNull
  public final TextLabelBinding footerPanel;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatImageView badgeImage;

  /**
   * The two LinearLayout columns are plain containers; any children they hold are not exposed as
   * fields here and have to be found inside them.
   */
  @NonNull
  public final LinearLayout leftColumn;

  @NonNull
  public final LinearLayout rightColumn;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final CustomShadowView shadowView;

  /**
   * The four icon parameters in a row share the AppCompatImageView type, so their order must match
   * the fields or icons land in the wrong field without a compile error.
   */
  public ScreenLayoutBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView logoImage,
      @NonNull final AppCompatImageView backgroundImage, @NonNull final Guideline startGuideline,
      @NonNull final Guideline endGuideline, @NonNull final AppCompatImageView iconOne,
      @NonNull final AppCompatImageView iconTwo, @NonNull final AppCompatImageView iconThree,
      @NonNull final AppCompatImageView iconFour, @NonNull final AppCompatTextView headlineText,
      @NonNull final EventTicketsBinding chipRow, @NonNull final TextLabelBinding footerPanel,
      @NonNull final AppCompatTextView captionText, @NonNull final AppCompatImageView badgeImage,
      @NonNull final LinearLayout leftColumn, @NonNull final LinearLayout rightColumn,
      @NonNull final AppCompatButton submitButton, @NonNull final CustomShadowView shadowView) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.backgroundImage = backgroundImage;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.headlineText = headlineText;
    this.chipRow = chipRow;
    this.footerPanel = footerPanel;
    this.captionText = captionText;
    this.badgeImage = badgeImage;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
    this.submitButton = submitButton;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
