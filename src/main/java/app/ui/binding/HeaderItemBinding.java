/*
 * Holds the views of a header row: an avatar, a name, a subtitle and a nested FriendsIconsBinding.
 * All are fixed at construction, and getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HeaderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * headerBar is a FriendsIconsBinding object rather than a view, so its contents are reached
   * through that object's own members.
   */
  @NonNull
  public final FriendsIconsBinding headerBar;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  public HeaderItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FriendsIconsBinding headerBar, @NonNull final ImageView avatarImage,
      @NonNull final TextView nameText, @NonNull final TextView subtitleText) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
