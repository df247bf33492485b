/*
 * Holds the views of one layout rooted at a ConstraintLayout (a text input with suggestions, a
 * label, a RecyclerView list and a Group) so callers reach each view through a field rather than
 * an id lookup. Every reference is fixed once by the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class AutoCompleteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AutoCompleteTextView input;

  @NonNull
  public final TextView label;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Group group;

  public AutoCompleteBinding(@NonNull ConstraintLayout root,
      @NonNull AutoCompleteTextView input, @NonNull TextView label, @NonNull RecyclerView list,
      @NonNull Group group) {
    this.root = root;
    this.input = input;
    this.label = label;
    this.list = list;
    this.group = group;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
