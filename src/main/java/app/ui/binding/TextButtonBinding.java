/*
 * Pairs a text view and a button under a constraint layout root; getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView textView;

  /**
   * Parameters come in the reverse of the field order, text view first and root last; because
   * AppCompatButton is a TextView, swapping the text view and the button still compiles.
   */
  public TextButtonBinding(@NonNull TextView textView, @NonNull AppCompatButton button,
      @NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
