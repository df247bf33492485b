package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The event card of the ticket details screen (list_item_wallet_event_card_details): the event
 * picture, name, date, place, price and rating, the friends strip, and a row per bought ticket in
 * ticketsContainer.
 */
public final class WalletDetailsEventBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnViewEvent;

  @NonNull
  public final FriendsIconsBinding csEventParticipantsHolder;

  @NonNull
  public final ImageView experienceIcon;

  @NonNull
  public final ImageView pictureImage;

  @NonNull
  public final View ivEventPictureGradient;

  @NonNull
  public final ImageView ivEventRatingDone;

  @NonNull
  public final ImageView ivEventSale;

  @NonNull
  public final LinearLayout llEventRatingContainer;

  @NonNull
  public final LinearLayout ticketsContainer;

  @NonNull
  public final TextView bonusText;

  @NonNull
  public final TextView dateText;

  /** The "from" label, which carries the regular price when there is a sale. */
  @NonNull
  public final TextView priceText;

  /** The price value, the sale price when there is one. */
  @NonNull
  public final TextView saleText;

  @NonNull
  public final TextView tvEventLocation;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView tvEventRatingCount;

  @NonNull
  public final TextView tvEventTicketsBought;

  public WalletDetailsEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnViewEvent,
      @NonNull FriendsIconsBinding csEventParticipantsHolder, @NonNull ImageView experienceIcon,
      @NonNull ImageView pictureImage, @NonNull View ivEventPictureGradient,
      @NonNull ImageView ivEventRatingDone, @NonNull ImageView ivEventSale,
      @NonNull LinearLayout llEventRatingContainer, @NonNull LinearLayout ticketsContainer,
      @NonNull TextView bonusText, @NonNull TextView dateText, @NonNull TextView priceText,
      @NonNull TextView saleText, @NonNull TextView tvEventLocation, @NonNull TextView nameText,
      @NonNull TextView ratingText, @NonNull TextView tvEventRatingCount,
      @NonNull TextView tvEventTicketsBought) {
    this.rootView = rootView;
    this.btnViewEvent = btnViewEvent;
    this.csEventParticipantsHolder = csEventParticipantsHolder;
    this.experienceIcon = experienceIcon;
    this.pictureImage = pictureImage;
    this.ivEventPictureGradient = ivEventPictureGradient;
    this.ivEventRatingDone = ivEventRatingDone;
    this.ivEventSale = ivEventSale;
    this.llEventRatingContainer = llEventRatingContainer;
    this.ticketsContainer = ticketsContainer;
    this.bonusText = bonusText;
    this.dateText = dateText;
    this.priceText = priceText;
    this.saleText = saleText;
    this.tvEventLocation = tvEventLocation;
    this.nameText = nameText;
    this.ratingText = ratingText;
    this.tvEventRatingCount = tvEventRatingCount;
    this.tvEventTicketsBought = tvEventTicketsBought;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
