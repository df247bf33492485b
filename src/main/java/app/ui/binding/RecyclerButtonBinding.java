/*
 * Holds a ConstraintLayout root plus a button, a RecyclerView list and a label, each in a final
 * field. The list shows no rows until a caller gives it an adapter and a layout manager; this
 * class only keeps the reference.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView label;

  public RecyclerButtonBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull RecyclerView list, @NonNull TextView label) {
    this.root = root;
    this.button = button;
    this.list = list;
    this.label = label;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
