/*
 * Bundles the views of a ConstraintLayout-rooted layout, a nested ShadowCardBinding for the header
 * and a RecyclerView for the media list, exposed through final fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class EventListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The header is a binding, not a View; reach its views through its own fields.
   */
  @NonNull
  public final ShadowCardBinding header;

  @NonNull
  public final RecyclerView mediaList;

  public EventListBinding(@NonNull ConstraintLayout rootView, @NonNull ShadowCardBinding header,
      @NonNull RecyclerView mediaList) {
    this.rootView = rootView;
    this.header = header;
    this.mediaList = mediaList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
