/*
 * Holds the views of a stats layout: a title, an icon, and count, rating and price texts. Each
 * view is kept in a public final field, and getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextStatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final AppCompatTextView priceText;

  /**
   * Four of the five view arguments are AppCompatTextView, so the title, count, rating and price
   * texts must be passed in exactly this order or values will show in the wrong place without a
   * compiler error.
   */
  public TextStatsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView titleText, @NonNull final AppCompatImageView iconImage,
      @NonNull final AppCompatTextView countText, @NonNull final AppCompatTextView ratingText,
      @NonNull final AppCompatTextView priceText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.countText = countText;
    this.ratingText = ratingText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
