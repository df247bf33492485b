/*
 * Holds a header image, a nested RootOnlyBinding, a RecyclerView and a ScrollView from one layout,
 * each in a public final field. getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ScrollListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView headerImage;

  /**
   * progressPanel is a RootOnlyBinding object, not a view, so its views are reached through that
   * object's members.
   */
  @NonNull
  public final RootOnlyBinding progressPanel;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ScrollView scrollContainer;

  public ScrollListBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView headerImage, @NonNull final RootOnlyBinding progressPanel,
      @NonNull final RecyclerView itemList, @NonNull final ScrollView scrollContainer) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.progressPanel = progressPanel;
    this.itemList = itemList;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
