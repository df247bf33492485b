/*
 * Holds a ConstraintLayout root with a button and two text views, titleText and subtitleText. The
 * two texts are consecutive TextView parameters, so the compiler will not flag them passed in
 * reverse. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoTextButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public TwoTextButtonBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.root = root;
    this.button = button;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
