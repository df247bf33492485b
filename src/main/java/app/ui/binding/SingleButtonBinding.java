/*
 * Holds a ConstraintLayout root and its single button, so callers reach the button without a
 * lookup. getRoot returns the root typed as a plain View.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SingleButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton actionButton;

  /**
   * Stores both references without checking them; this class has no bind method to resolve them.
   */
  public SingleButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton) {
    this.root = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
