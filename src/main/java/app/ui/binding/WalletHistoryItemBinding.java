/*
 * Inflates a wallet history row and binds it. inflate builds the view tree from the list item
 * layout, then checks each expected child by id, stops at the first one that is absent and throws
 * an exception naming it. Two included layouts, the event card and the participants strip, are
 * wrapped in their own bindings, and the result keeps the root, those two bindings and five views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class WalletHistoryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding for the included card layout, not a view; it is built from the child found
   * under card_event.
   */
  @NonNull
  public final EventCardBinding cardEvent;

  @NonNull
  public final FriendsIconsBinding participants;

  @NonNull
  public final Group giftGroup;

  @NonNull
  public final ImageView giftRightIcon;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView itemText;

  public WalletHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EventCardBinding cardEvent, @NonNull FriendsIconsBinding participants,
      @NonNull Group giftGroup, @NonNull ImageView giftRightIcon, @NonNull ImageView userIcon,
      @NonNull TextView dateText, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.cardEvent = cardEvent;
    this.participants = participants;
    this.giftGroup = giftGroup;
    this.giftRightIcon = giftRightIcon;
    this.userIcon = userIcon;
    this.dateText = dateText;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * parent may be null; because attachToRoot is false, parent only supplies layout parameters, and
   * the caller must attach the returned root itself.
   */
  @NonNull
  public static WalletHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.list_item_wallet_history_event_card, parent, false);
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // A break leaves id holding the lookup that failed, which the code below uses for the message.
    missingId: {
      // Both barriers only position other views; they are checked for presence, and neither is
      // kept.
      id = R.id.barrier_history_item;
      Barrier barrierHistoryItem = ViewBindings.findChildViewById(rootView, id);
      if (barrierHistoryItem == null) {
        break missingId;
      }

      id = R.id.barrier_photos;
      Barrier barrierPhotos = ViewBindings.findChildViewById(rootView, id);
      if (barrierPhotos == null) {
        break missingId;
      }

      id = R.id.card_event;
      View cardEvent = ViewBindings.findChildViewById(rootView, id);
      if (cardEvent == null) {
        break missingId;
      }
      // The nested bind runs as soon as this child is found, before the later ids are checked, so
      // it has already run even when a later id turns out to be missing.
      EventCardBinding binding_cardEvent = EventCardBinding.bind(cardEvent);

      id = R.id.event_participants;
      View eventParticipants = ViewBindings.findChildViewById(rootView, id);
      if (eventParticipants == null) {
        break missingId;
      }
      FriendsIconsBinding binding_eventParticipants = FriendsIconsBinding.bind(eventParticipants);

      id = R.id.group_gift;
      Group groupGift = ViewBindings.findChildViewById(rootView, id);
      if (groupGift == null) {
        break missingId;
      }

      // The left gift icon must exist, but only the right one is passed on.
      id = R.id.iv_gift_left_icon;
      ImageView ivGiftLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftLeftIcon == null) {
        break missingId;
      }

      id = R.id.iv_gift_right_icon;
      ImageView ivGiftRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.tv_history_item_date;
      TextView tvHistoryItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryItemDate == null) {
        break missingId;
      }

      id = R.id.tv_history_item_text;
      TextView tvHistoryItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryItemText == null) {
        break missingId;
      }

      // Order example: if v_divider alone is absent, the ten earlier lookups and both nested binds
      // all succeed before the error is thrown.
      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new WalletHistoryItemBinding((ConstraintLayout) rootView, binding_cardEvent,
          binding_eventParticipants, groupGift, ivGiftRightIcon, ivUserIcon, tvHistoryItemDate,
          tvHistoryItemText);
    }
    // The name comes from the resources, for example ending in id/v_divider; the failure is
    // signalled as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
