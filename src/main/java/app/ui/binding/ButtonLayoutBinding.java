/*
 * Pairs a ConstraintLayout root with one AppCompatButton so code can reach the button without an
 * id lookup; both references are set once in the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton button;

  public ButtonLayoutBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
