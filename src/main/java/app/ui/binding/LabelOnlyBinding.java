/*
 * Has the same two fields as LabelBinding and TextLabelBinding: a ConstraintLayout root and a
 * TextView label. The classes are distinct types, however, so one cannot be passed where another
 * is declared.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LabelOnlyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView label;

  public LabelOnlyBinding(@NonNull ConstraintLayout root, @NonNull TextView label) {
    this.root = root;
    this.label = label;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
