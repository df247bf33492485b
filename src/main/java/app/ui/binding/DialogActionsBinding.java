/*
 * Collects the views of one action layout: two ShadowButtons, an AppCompatButton, several text
 * views, an icon, three dividers and a CustomShadowView. The constructor fills every public final
 * field once from its arguments. getRoot returns the ConstraintLayout root, which is what a caller
 * attaches or sets as content.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.CustomShadowView;
import com.telraren.ui.custom.generic.ShadowButton;

public final class DialogActionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShadowButton primaryButton;

  @NonNull
  public final ShadowButton secondaryButton;

  @NonNull
  public final AppCompatButton actionButton;

  /**
   * The text fields mix TextView and AppCompatTextView. All are TextViews, but only the AppCompat
   * ones are declared with that subtype, so only those can be used for AppCompat-specific calls
   * without a cast.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView bodyText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final CustomShadowView shadowView;

  /**
   * The fifteen arguments are stored in the declared order. TextView and AppCompatTextView
   * parameters are interleaved, so misordering two of the same type slips past the compiler and
   * puts a view in the wrong field.
   */
  public DialogActionsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShadowButton primaryButton, @NonNull final ShadowButton secondaryButton,
      @NonNull final AppCompatButton actionButton, @NonNull final TextView titleText,
      @NonNull final AppCompatImageView iconImage, @NonNull final AppCompatTextView subtitleText,
      @NonNull final AppCompatTextView bodyText, @NonNull final TextView captionText,
      @NonNull final AppCompatTextView labelText, @NonNull final TextView hintText,
      @NonNull final View dividerOne, @NonNull final View dividerTwo,
      @NonNull final View dividerThree, @NonNull final CustomShadowView shadowView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.captionText = captionText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
