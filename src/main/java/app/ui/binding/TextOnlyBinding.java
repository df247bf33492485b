/*
 * Holds a title TextView and a main AppCompatTextView together with their ConstraintLayout root,
 * which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextOnlyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView mainText;

  /**
   * The third parameter is named view but is stored in mainText, so that argument is the one that
   * becomes the main text.
   */
  public TextOnlyBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView titleText, @NonNull final AppCompatTextView view) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.mainText = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
