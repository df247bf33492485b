/*
 * Wraps a constraint-layout row of friend avatars and a participant count. bind checks that the
 * icons container, three avatar images and the count text all exist below the root, then keeps
 * only the container and the count. A missing id stops bind at the first absent view with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class FriendsIconsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Holds the looked-up cs_friends_icons container. This is distinct from root, which is the view
   * passed to bind.
   */
  @NonNull
  public final ConstraintLayout friendsIcons;

  @NonNull
  public final TextView participantsNumber;

  public FriendsIconsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout friendsIcons, @NonNull TextView participantsNumber) {
    this.root = rootView;
    this.friendsIcons = friendsIcons;
    this.participantsNumber = participantsNumber;
  }

  @NonNull
  public static FriendsIconsBinding bind(@NonNull View rootView) {
    // Every required child is looked up in order; the first missing id is reported.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child is present.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.cs_friends_icons;
      ConstraintLayout friendsIcons = ViewBindings.findChildViewById(rootView, id);
      if (friendsIcons == null) {
        break missingId;
      }

      // Each avatar image must be present for bind to succeed, yet none of them is kept on the
      // binding.
      id = R.id.iv_first_friend_icon;
      ImageView ivFirstFriendIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstFriendIcon == null) {
        break missingId;
      }

      id = R.id.iv_second_friend_icon;
      ImageView ivSecondFriendIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondFriendIcon == null) {
        break missingId;
      }

      id = R.id.iv_third_friend_icon;
      ImageView ivThirdFriendIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdFriendIcon == null) {
        break missingId;
      }

      id = R.id.tv_participants_number;
      TextView tvParticipantsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantsNumber == null) {
        break missingId;
      }

      // root receives the cast root view; friendsIcons receives the looked-up icons container.
      return new FriendsIconsBinding(rootView2, friendsIcons, tvParticipantsNumber
      );
    }
    // id still holds the id that failed, because each step assigns it just before its own lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
