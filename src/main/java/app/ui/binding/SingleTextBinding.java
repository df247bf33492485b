/*
 * Holds a single TextView, messageText, together with the ConstraintLayout root that getRoot
 * returns. Both are fixed when the object is built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  /**
   * Neither argument is checked for null; the NonNull marks only guide lint.
   */
  public SingleTextBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
