/*
 * Wraps a card-like layout holding an avatar, a title, left and right icons and a footer text,
 * each kept in a public final field that is fixed at construction. getRoot exposes the
 * ConstraintLayout root to whatever attaches the card.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardMediaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * The two icon parameters share a type, and so do the two text parameters, so the compiler
   * cannot catch them passed in the wrong order; the mix-up would only show on screen.
   */
  public CardMediaBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView avatarImage, @NonNull final AppCompatTextView titleText,
      @NonNull final AppCompatImageView leftIcon, @NonNull final AppCompatImageView rightIcon,
      @NonNull final AppCompatTextView footerText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
