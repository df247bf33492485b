/*
 * Holds the views of a list row: title, subtitle, value and caption texts, four image views, and
 * top and bottom dividers. Here the root is a plain View, so getRoot returns exactly what was
 * passed in and promises no layout type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class RowItemBinding implements ViewBinding {
  /**
   * Because the root is typed as View rather than ConstraintLayout, callers cannot use
   * layout-specific methods on it without a cast.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final View dividerBottom;

  /**
   * Eleven arguments are taken in declared order. leftIcon, rightIcon, actionIcon and badgeIcon
   * share a type, so reordering them would put each icon in the wrong field without any error.
   */
  public RowItemBinding(@NonNull final View rootView,
      @NonNull final AppCompatTextView titleText, @NonNull final TextView subtitleText,
      @NonNull final AppCompatImageView leftIcon, @NonNull final AppCompatImageView rightIcon,
      @NonNull final TextView valueText, @NonNull final AppCompatImageView actionIcon,
      @NonNull final View dividerTop, @NonNull final AppCompatImageView badgeIcon,
      @NonNull final TextView captionText, @NonNull final View dividerBottom) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.valueText = valueText;
    this.actionIcon = actionIcon;
    this.dividerTop = dividerTop;
    this.badgeIcon = badgeIcon;
    this.captionText = captionText;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
