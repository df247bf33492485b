/*
 * Holds the two buttons of a layout as positiveButton and negativeButton, and returns the layout's
 * ConstraintLayout root from getRoot.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RateAppButtonsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final AppCompatButton negativeButton;

  /**
   * Both buttons share a type, so passing them in swapped order compiles and puts each field name
   * on the other button.
   */
  public RateAppButtonsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton positiveButton,
      @NonNull final AppCompatButton negativeButton) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
