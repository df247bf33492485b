/*
 * Pairs a RecyclerView and a text view under one ConstraintLayout root. The constructor only
 * stores the three references, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView emptyText;

  /**
   * There is no bind method or null check here, so the caller must provide all three views from
   * one inflated layout.
   */
  public RecyclerEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull TextView emptyText) {
    this.root = rootView;
    this.list = list;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
