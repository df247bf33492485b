/*
 * Holds a ConstraintLayout root and its button, icon and label children as final fields, so
 * callers can reach them without repeated lookups. getRoot returns the root for attaching to a
 * parent or window.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonIconLabelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Arguments arrive as label, button, icon, root, which is not the field order. Callers must
   * follow this parameter order, since the types differ and a mismatch only shows up at the call
   * site.
   */
  public ButtonIconLabelBinding(@NonNull TextView label, @NonNull AppCompatButton actionButton,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout rootView) {
    this.root = rootView;
    this.actionButton = actionButton;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
