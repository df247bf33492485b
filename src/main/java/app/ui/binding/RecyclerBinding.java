/*
 * A plain holder for a list layout. It stores a root ConstraintLayout, a ShadowButton, a Group and
 * a RecyclerView, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.generic.ShadowButton;

public final class RecyclerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShadowButton button;

  @NonNull
  public final Group group;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the views as passed, with no lookups. Setting the Group's visibility affects all the
   * views it references, not just the Group itself.
   */
  public RecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull ShadowButton button,
      @NonNull Group group, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.button = button;
    this.group = group;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
