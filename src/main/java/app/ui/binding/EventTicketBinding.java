/*
 * Binds an already-inflated event ticket layout to typed fields. bind walks a fixed list of child
 * IDs under the given root, stops at the first one not found, and otherwise builds a binding from
 * the views it kept. Several looked-up views, such as barriers, backgrounds, labels, spacers and a
 * guideline, are checked for presence but not stored, so the layout must still contain them. The
 * binding keeps no state beyond its final view references, and getRoot returns the LinearLayout
 * root that bind was given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.R;
import com.telraren.ui.custom.CustomShadowView;

/**
 * Instances come either from bind, which checks every view, or from the public constructor, which
 * stores whatever it receives without checks.
 */
public final class EventTicketBinding implements ViewBinding {
  /**
   * Outer root. bind casts its argument to this type, so the bound layout must have a LinearLayout
   * at the top.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dropDownIcon;

  @NonNull
  public final ImageView eventExperienceTypeIcon;

  @NonNull
  public final TextView eventName;

  /**
   * The event name, date and ticket name each have a separate Top-suffixed view. Both versions are
   * required and stored independently.
   */
  @NonNull
  public final TextView eventNameTop;

  @NonNull
  public final ImageView eventPictureIcon;

  @NonNull
  public final TextView eventTicketAddFriend;

  /**
   * The three LottieAnimationView fields hold animation views only; starting or stopping them is
   * left to the code using this binding.
   */
  @NonNull
  public final LottieAnimationView eventTicketAddFriendLoading;

  @NonNull
  public final TextView eventTicketAddNewTicket;

  @NonNull
  public final LottieAnimationView eventTicketAddNewTicketLoading;

  @NonNull
  public final TextView eventTicketBonus;

  @NonNull
  public final ConstraintLayout eventTicketContainer;

  @NonNull
  public final TextView eventTicketDate;

  @NonNull
  public final TextView eventTicketDateTop;

  @NonNull
  public final TextView eventTicketDescription;

  @NonNull
  public final TextView eventTicketExpiresIn;

  /**
   * Kept alongside eventTicketExpiresIn. bind requires the FrameLayout type here, so changing the
   * container's class in the layout breaks the typed lookup.
   */
  @NonNull
  public final FrameLayout eventTicketExpiresInContainer;

  @NonNull
  public final TextView eventTicketName;

  @NonNull
  public final TextView eventTicketNameTop;

  @NonNull
  public final TextView eventTicketOrText;

  @NonNull
  public final TextView eventTicketPriceCoinsValue;

  @NonNull
  public final TextView eventTicketPricePlusLabel;

  @NonNull
  public final TextView eventTicketPriceValue;

  @NonNull
  public final TextView eventTicketTime;

  /**
   * bind only requires this LinearLayout to exist. Its children are not inspected, so an empty
   * container binds fine.
   */
  @NonNull
  public final LinearLayout eventTicketUserContainer;

  @NonNull
  public final LottieAnimationView eventTicketUsersLoading;

  /**
   * These five fields are ConstraintLayout Groups. Setting a Group's visibility applies to every
   * view it references in the layout, so each one switches a whole set of views at once.
   */
  @NonNull
  public final Group groupEventTicketActionLoading;

  @NonNull
  public final Group groupEventTicketBonus;

  @NonNull
  public final Group groupEventTicketPriceCoins;

  @NonNull
  public final Group groupReadMore;

  @NonNull
  public final Group groupTicketDetails;

  /**
   * The only button kept. Its readMoreButtonShadow companion is looked up in bind but not stored.
   */
  @NonNull
  public final AppCompatButton readMoreButton;

  /**
   * Stores each argument as given, with no null or type checks of its own. Argument order must
   * match the field list, and bind passes its locals in that order.
   */
  public EventTicketBinding(@NonNull LinearLayout rootView, @NonNull ImageView dropDownIcon,
      @NonNull ImageView eventExperienceTypeIcon, @NonNull TextView eventName,
      @NonNull TextView eventNameTop, @NonNull ImageView eventPictureIcon,
      @NonNull TextView eventTicketAddFriend,
      @NonNull LottieAnimationView eventTicketAddFriendLoading,
      @NonNull TextView eventTicketAddNewTicket,
      @NonNull LottieAnimationView eventTicketAddNewTicketLoading,
      @NonNull TextView eventTicketBonus, @NonNull ConstraintLayout eventTicketContainer,
      @NonNull TextView eventTicketDate, @NonNull TextView eventTicketDateTop,
      @NonNull TextView eventTicketDescription, @NonNull TextView eventTicketExpiresIn,
      @NonNull FrameLayout eventTicketExpiresInContainer, @NonNull TextView eventTicketName,
      @NonNull TextView eventTicketNameTop, @NonNull TextView eventTicketOrText,
      @NonNull TextView eventTicketPriceCoinsValue, @NonNull TextView eventTicketPricePlusLabel,
      @NonNull TextView eventTicketPriceValue, @NonNull TextView eventTicketTime,
      @NonNull LinearLayout eventTicketUserContainer,
      @NonNull LottieAnimationView eventTicketUsersLoading,
      @NonNull Group groupEventTicketActionLoading, @NonNull Group groupEventTicketBonus,
      @NonNull Group groupEventTicketPriceCoins, @NonNull Group groupReadMore,
      @NonNull Group groupTicketDetails, @NonNull AppCompatButton readMoreButton) {
    this.rootView = rootView;
    this.dropDownIcon = dropDownIcon;
    this.eventExperienceTypeIcon = eventExperienceTypeIcon;
    this.eventName = eventName;
    this.eventNameTop = eventNameTop;
    this.eventPictureIcon = eventPictureIcon;
    this.eventTicketAddFriend = eventTicketAddFriend;
    this.eventTicketAddFriendLoading = eventTicketAddFriendLoading;
    this.eventTicketAddNewTicket = eventTicketAddNewTicket;
    this.eventTicketAddNewTicketLoading = eventTicketAddNewTicketLoading;
    this.eventTicketBonus = eventTicketBonus;
    this.eventTicketContainer = eventTicketContainer;
    this.eventTicketDate = eventTicketDate;
    this.eventTicketDateTop = eventTicketDateTop;
    this.eventTicketDescription = eventTicketDescription;
    this.eventTicketExpiresIn = eventTicketExpiresIn;
    this.eventTicketExpiresInContainer = eventTicketExpiresInContainer;
    this.eventTicketName = eventTicketName;
    this.eventTicketNameTop = eventTicketNameTop;
    this.eventTicketOrText = eventTicketOrText;
    this.eventTicketPriceCoinsValue = eventTicketPriceCoinsValue;
    this.eventTicketPricePlusLabel = eventTicketPricePlusLabel;
    this.eventTicketPriceValue = eventTicketPriceValue;
    this.eventTicketTime = eventTicketTime;
    this.eventTicketUserContainer = eventTicketUserContainer;
    this.eventTicketUsersLoading = eventTicketUsersLoading;
    this.groupEventTicketActionLoading = groupEventTicketActionLoading;
    this.groupEventTicketBonus = groupEventTicketBonus;
    this.groupEventTicketPriceCoins = groupEventTicketPriceCoins;
    this.groupReadMore = groupReadMore;
    this.groupTicketDetails = groupTicketDetails;
    this.readMoreButton = readMoreButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the LinearLayout given to the constructor, which for bind is the view passed in.
    return rootView;
  }

  /**
   * Performs 50 lookups under rootView in a fixed order and keeps 31 of the found views plus the
   * root; if any lookup returns null it throws instead.
   */
  @NonNull
  public static EventTicketBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the first missing ID is reported.
    int id;
    missingId: {
      // Two barriers with distinct IDs, barrierTopTicket and barrier_top_ticket, are both
      // required, and neither is stored.
      id = R.id.barrierTopTicket;
      Barrier barrierTopTicket = ViewBindings.findChildViewById(rootView, id);
      if (barrierTopTicket == null) {
        break missingId;
      }

      // A separate local name keeps this second barrier lookup from clashing with the first.
      id = R.id.barrier_top_ticket;
      Barrier barrierTopTicket2 = ViewBindings.findChildViewById(rootView, id);
      if (barrierTopTicket2 == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class with this ID passes; only its absence fails.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dropDownIcon;
      // The generic lookup's result is assigned to an ImageView. A view of an unrelated class
      // under this ID therefore throws ClassCastException here, not the missing-view error.
      ImageView dropDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropDownIcon == null) {
        break missingId;
      }

      id = R.id.eventExperienceTypeIcon;
      ImageView eventExperienceTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventExperienceTypeIcon == null) {
        break missingId;
      }

      id = R.id.eventName;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.eventNameTop;
      TextView eventNameTop = ViewBindings.findChildViewById(rootView, id);
      if (eventNameTop == null) {
        break missingId;
      }

      id = R.id.eventPictureIcon;
      ImageView eventPictureIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventPictureIcon == null) {
        break missingId;
      }

      id = R.id.eventTicketAddFriend;
      TextView eventTicketAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketAddFriend == null) {
        break missingId;
      }

      id = R.id.eventTicketAddFriendLoading;
      // LottieAnimationView comes from the Lottie library, and the layout must declare this class
      // or a subclass under this ID.
      LottieAnimationView eventTicketAddFriendLoading = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketAddFriendLoading == null) {
        break missingId;
      }

      id = R.id.eventTicketAddNewTicket;
      TextView eventTicketAddNewTicket = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketAddNewTicket == null) {
        break missingId;
      }

      id = R.id.eventTicketAddNewTicketLoading;
      LottieAnimationView eventTicketAddNewTicketLoading = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketAddNewTicketLoading == null) {
        break missingId;
      }

      id = R.id.eventTicketBonus;
      TextView eventTicketBonus = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketBonus == null) {
        break missingId;
      }

      // The bonus background, icon and label are required like the stored views but dropped after
      // the check. From this area only eventTicketBonus and groupEventTicketBonus are kept.
      id = R.id.eventTicketBonusBg;
      View eventTicketBonusBg = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketBonusBg == null) {
        break missingId;
      }

      id = R.id.eventTicketBonusIcon;
      ImageView eventTicketBonusIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketBonusIcon == null) {
        break missingId;
      }

      id = R.id.eventTicketBonusLabel;
      TextView eventTicketBonusLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketBonusLabel == null) {
        break missingId;
      }

      id = R.id.eventTicketContainer;
      // Lookups search anywhere under rootView, not just direct children, so views nested inside
      // this container are still found by the later checks.
      ConstraintLayout eventTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketContainer == null) {
        break missingId;
      }

      id = R.id.eventTicketDate;
      TextView eventTicketDate = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketDate == null) {
        break missingId;
      }

      // The date background, icon and label get the same presence-only check. Removing any of them
      // from the layout makes bind fail, even though the binding never exposes them.
      id = R.id.eventTicketDateBg;
      View eventTicketDateBg = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketDateBg == null) {
        break missingId;
      }

      id = R.id.eventTicketDateIcon;
      ImageView eventTicketDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketDateIcon == null) {
        break missingId;
      }

      id = R.id.eventTicketDateLabel;
      TextView eventTicketDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketDateLabel == null) {
        break missingId;
      }

      id = R.id.eventTicketDateTop;
      TextView eventTicketDateTop = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketDateTop == null) {
        break missingId;
      }

      id = R.id.eventTicketDescription;
      TextView eventTicketDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketDescription == null) {
        break missingId;
      }

      // The exclusive icon must exist but is not stored, so changing it needs a view lookup
      // outside this binding.
      id = R.id.eventTicketExclusiveIcon;
      ImageView eventTicketExclusiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketExclusiveIcon == null) {
        break missingId;
      }

      id = R.id.eventTicketExpiresIn;
      TextView eventTicketExpiresIn = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketExpiresIn == null) {
        break missingId;
      }

      id = R.id.eventTicketExpiresInContainer;
      // Must be a FrameLayout, matching the field type passed to the constructor.
      FrameLayout eventTicketExpiresInContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketExpiresInContainer == null) {
        break missingId;
      }

      id = R.id.eventTicketName;
      TextView eventTicketName = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketName == null) {
        break missingId;
      }

      id = R.id.eventTicketNameTop;
      TextView eventTicketNameTop = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketNameTop == null) {
        break missingId;
      }

      id = R.id.eventTicketOrText;
      TextView eventTicketOrText = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketOrText == null) {
        break missingId;
      }

      // The coins icon is checked and discarded; only the coin value text and its Group are kept.
      id = R.id.eventTicketPriceCoinsIcon;
      ImageView eventTicketPriceCoinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketPriceCoinsIcon == null) {
        break missingId;
      }

      id = R.id.eventTicketPriceCoinsValue;
      TextView eventTicketPriceCoinsValue = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketPriceCoinsValue == null) {
        break missingId;
      }

      id = R.id.eventTicketPricePlusLabel;
      TextView eventTicketPricePlusLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketPricePlusLabel == null) {
        break missingId;
      }

      id = R.id.eventTicketPriceValue;
      TextView eventTicketPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketPriceValue == null) {
        break missingId;
      }

      id = R.id.eventTicketTime;
      TextView eventTicketTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketTime == null) {
        break missingId;
      }

      // The time background, icon and label follow the date pattern: required, checked, then
      // dropped.
      id = R.id.eventTicketTimeBg;
      View eventTicketTimeBg = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketTimeBg == null) {
        break missingId;
      }

      id = R.id.eventTicketTimeIcon;
      ImageView eventTicketTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketTimeIcon == null) {
        break missingId;
      }

      id = R.id.eventTicketTimeLabel;
      TextView eventTicketTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketTimeLabel == null) {
        break missingId;
      }

      id = R.id.eventTicketUserContainer;
      LinearLayout eventTicketUserContainer = ViewBindings.findChildViewById(rootView, id);
      // Must be a LinearLayout, unlike eventTicketContainer, which is a ConstraintLayout; both
      // match the declared field types.
      if (eventTicketUserContainer == null) {
        break missingId;
      }

      id = R.id.eventTicketUsersLoading;
      LottieAnimationView eventTicketUsersLoading = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketUsersLoading == null) {
        break missingId;
      }

      id = R.id.groupEventTicketActionLoading;
      // Groups are found by ID like any other child, and a Group missing from the layout is
      // reported by its own resource name.
      Group groupEventTicketActionLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupEventTicketActionLoading == null) {
        break missingId;
      }

      id = R.id.groupEventTicketBonus;
      Group groupEventTicketBonus = ViewBindings.findChildViewById(rootView, id);
      if (groupEventTicketBonus == null) {
        break missingId;
      }

      id = R.id.groupEventTicketPriceCoins;
      Group groupEventTicketPriceCoins = ViewBindings.findChildViewById(rootView, id);
      if (groupEventTicketPriceCoins == null) {
        break missingId;
      }

      id = R.id.groupReadMore;
      Group groupReadMore = ViewBindings.findChildViewById(rootView, id);
      if (groupReadMore == null) {
        break missingId;
      }

      id = R.id.groupTicketDetails;
      Group groupTicketDetails = ViewBindings.findChildViewById(rootView, id);
      if (groupTicketDetails == null) {
        break missingId;
      }

      // The guideline only positions other views. bind requires it but keeps no reference.
      id = R.id.guideline_top_vertical;
      Guideline guidelineTopVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTopVertical == null) {
        break missingId;
      }

      id = R.id.readMoreButton;
      AppCompatButton readMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (readMoreButton == null) {
        break missingId;
      }

      id = R.id.readMoreButtonShadow;
      // CustomShadowView is the app's own view type. The layout's view under this ID must be of
      // that class, or the assignment throws ClassCastException.
      CustomShadowView readMoreButtonShadow = ViewBindings.findChildViewById(rootView, id);
      if (readMoreButtonShadow == null) {
        break missingId;
      }

      // The three Space spacers close the lookup list. All must be present, and finding the last
      // one lets control reach the return.
      id = R.id.s_event_ticket_bonus_bottom_padding;
      Space sEventTicketBonusBottomPadding = ViewBindings.findChildViewById(rootView, id);
      if (sEventTicketBonusBottomPadding == null) {
        break missingId;
      }

      id = R.id.s_event_ticket_date_bottom_padding;
      Space sEventTicketDateBottomPadding = ViewBindings.findChildViewById(rootView, id);
      if (sEventTicketDateBottomPadding == null) {
        break missingId;
      }

      id = R.id.s_event_ticket_time_bottom_padding;
      Space sEventTicketTimeBottomPadding = ViewBindings.findChildViewById(rootView, id);
      if (sEventTicketTimeBottomPadding == null) {
        break missingId;
      }

      // Reached only when all 50 lookups succeeded. The cast requires the root to be a
      // LinearLayout, and the 19 presence-only views are left out of the call.
      return new EventTicketBinding((LinearLayout) rootView, dropDownIcon, eventExperienceTypeIcon,
          eventName, eventNameTop, eventPictureIcon, eventTicketAddFriend,
          eventTicketAddFriendLoading, eventTicketAddNewTicket, eventTicketAddNewTicketLoading,
          eventTicketBonus, eventTicketContainer, eventTicketDate, eventTicketDateTop,
          eventTicketDescription, eventTicketExpiresIn, eventTicketExpiresInContainer,
          eventTicketName, eventTicketNameTop, eventTicketOrText, eventTicketPriceCoinsValue,
          eventTicketPricePlusLabel, eventTicketPriceValue, eventTicketTime, eventTicketUserContainer,
          eventTicketUsersLoading, groupEventTicketActionLoading, groupEventTicketBonus,
          groupEventTicketPriceCoins, groupReadMore, groupTicketDetails, readMoreButton);
    }
    // Reached only by a break, with id still set to the failing lookup. For example, if both
    // eventName and readMoreButton are absent, eventName is checked first and is the one named in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
