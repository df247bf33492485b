/*
 * Holds a label, two buttons and their ConstraintLayout root as passed in by the caller. getRoot
 * returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextButtonsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final TextView labelText;

  /**
   * The root is the last parameter, and the two AppCompatButton arguments share a type. Swapping
   * them compiles and binds each field to the other button.
   */
  public TextButtonsBinding(@NonNull TextView labelText, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
