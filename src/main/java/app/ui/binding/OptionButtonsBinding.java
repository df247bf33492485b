/*
 * Stores a label, an icon and two buttons together with their ConstraintLayout root, as handed
 * over by the caller. It returns that root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class OptionButtonsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final AppCompatButton secondButton;

  /**
   * Here the root comes last, after labelText, the two buttons and iconImage. firstButton and
   * secondButton share a type, so the compiler cannot check their order.
   */
  public OptionButtonsBinding(@NonNull TextView labelText, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull AppCompatImageView iconImage,
      @NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
