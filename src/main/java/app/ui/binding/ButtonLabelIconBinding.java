/*
 * Keeps a ConstraintLayout root together with its action button, label and icon. There is no bind
 * method, so instances come only from this constructor, with views the caller has already
 * resolved.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonLabelIconBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Here the root comes first, then button, label and icon. This differs from the argument order
   * of ButtonIconLabelBinding, so calls cannot be copied between the two unchanged.
   */
  public ButtonLabelIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull TextView label,
      @NonNull AppCompatImageView icon) {
    this.root = rootView;
    this.actionButton = actionButton;
    this.label = label;
    this.icon = icon;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
