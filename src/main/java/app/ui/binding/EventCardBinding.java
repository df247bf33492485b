/*
 * Connects an event card layout to typed fields. bind walks the inflated card's children, finds
 * each required view by its resource id, and passes the views the card exposes to the constructor,
 * which only stores them. A nested FriendsIconsBinding, built from the participants holder, gives
 * access to that sub-layout's own views. Several children are looked up only to confirm the layout
 * contains them and are not kept. If any lookup returns null, bind stops at that id and throws a
 * NullPointerException naming it, so a layout that drifts from these ids fails at bind time rather
 * than later.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;
import com.google.android.material.card.MaterialCardView;

public final class EventCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView root;

  /**
   * A binding object, not a view. Its getRoot is the participants holder found in bind, and its
   * fields reach the friend icons container and the participant count inside that holder.
   */
  @NonNull
  public final FriendsIconsBinding csEventParticipantsHolder;

  @NonNull
  public final ImageView ivEventExperienceType;

  @NonNull
  public final ImageView ivEventFavorite;

  @NonNull
  public final AppCompatImageView ivEventPicture;

  @NonNull
  public final View ivEventPictureGradient;

  @NonNull
  public final ImageView ivEventRatingDone;

  @NonNull
  public final AppCompatImageView ivEventSale;

  @NonNull
  public final LinearLayout llEventRatingContainer;

  @NonNull
  public final TextView tvEventBonusValue;

  @NonNull
  public final TextView tvEventDate;

  @NonNull
  public final TextView tvEventFromPriceLabel;

  @NonNull
  public final TextView tvEventFromPriceValue;

  @NonNull
  public final TextView tvEventLocation;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvEventRating;

  @NonNull
  public final TextView tvEventRatingCount;

  @NonNull
  public final TextView tvWalletEventStatus;

  @NonNull
  public final View vEventCardSaleBorder;

  /**
   * Only stores references and performs no lookup or null check, so bind is the path that enforces
   * the layout contract. The argument order must match the single call in bind.
   */
  public EventCardBinding(@NonNull MaterialCardView rootView,
      @NonNull FriendsIconsBinding csEventParticipantsHolder,
      @NonNull ImageView ivEventExperienceType, @NonNull ImageView ivEventFavorite,
      @NonNull AppCompatImageView ivEventPicture, @NonNull View ivEventPictureGradient,
      @NonNull ImageView ivEventRatingDone, @NonNull AppCompatImageView ivEventSale,
      @NonNull LinearLayout llEventRatingContainer, @NonNull TextView tvEventBonusValue,
      @NonNull TextView tvEventDate, @NonNull TextView tvEventFromPriceLabel,
      @NonNull TextView tvEventFromPriceValue, @NonNull TextView tvEventLocation,
      @NonNull TextView tvEventName, @NonNull TextView tvEventRating,
      @NonNull TextView tvEventRatingCount, @NonNull TextView tvWalletEventStatus,
      @NonNull View vEventCardSaleBorder) {
    this.root = rootView;
    this.csEventParticipantsHolder = csEventParticipantsHolder;
    this.ivEventExperienceType = ivEventExperienceType;
    this.ivEventFavorite = ivEventFavorite;
    this.ivEventPicture = ivEventPicture;
    this.ivEventPictureGradient = ivEventPictureGradient;
    this.ivEventRatingDone = ivEventRatingDone;
    this.ivEventSale = ivEventSale;
    this.llEventRatingContainer = llEventRatingContainer;
    this.tvEventBonusValue = tvEventBonusValue;
    this.tvEventDate = tvEventDate;
    this.tvEventFromPriceLabel = tvEventFromPriceLabel;
    this.tvEventFromPriceValue = tvEventFromPriceValue;
    this.tvEventLocation = tvEventLocation;
    this.tvEventName = tvEventName;
    this.tvEventRating = tvEventRating;
    this.tvEventRatingCount = tvEventRatingCount;
    this.tvWalletEventStatus = tvWalletEventStatus;
    this.vEventCardSaleBorder = vEventCardSaleBorder;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * Expects the card's root view, which must be a MaterialCardView. ViewBindings.findChildViewById
   * searches the root's descendants rather than matching the root itself, so each id must belong
   * to a child inside the card.
   */
  @NonNull
  public static EventCardBinding bind(@NonNull View rootView) {
    // Every required child is looked up in order; the first missing id is reported.
    int id;
    // The labeled block acts as one shared failure exit. Each failed lookup breaks out with id
    // still holding the id just tried, so the code after the block knows which view was missing.
    // The return inside the block is reached only when every lookup has succeeded.
    missingId: {
      // The barrier is checked only for presence; it is not passed to the constructor or stored.
      id = R.id.barrier_end_bonus;
      Barrier barrierEndBonus = ViewBindings.findChildViewById(rootView, id);
      if (barrierEndBonus == null) {
        break missingId;
      }

      id = R.id.cs_event_participants_holder;
      View csEventParticipantsHolder = ViewBindings.findChildViewById(rootView, id);
      if (csEventParticipantsHolder == null) {
        break missingId;
      }
      // Binding the holder right after it is found means a missing child inside the participants
      // sub-layout throws from FriendsIconsBinding.bind, naming that inner id, before the
      // remaining card views are checked.
      FriendsIconsBinding binding_csEventParticipantsHolder = FriendsIconsBinding.bind(csEventParticipantsHolder);

      // Presence check only, like the barrier; the guideline is not passed on.
      id = R.id.guideline_50_vertical;
      Guideline guideline50Vertical = ViewBindings.findChildViewById(rootView, id);
      if (guideline50Vertical == null) {
        break missingId;
      }

      // Must exist for bind to succeed, but the binding does not expose it.
      id = R.id.iv_event_coins;
      ImageView ivEventCoins = ViewBindings.findChildViewById(rootView, id);
      if (ivEventCoins == null) {
        break missingId;
      }

      id = R.id.iv_event_experience_type;
      ImageView ivEventExperienceType = ViewBindings.findChildViewById(rootView, id);
      if (ivEventExperienceType == null) {
        break missingId;
      }

      id = R.id.iv_event_favorite;
      ImageView ivEventFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivEventFavorite == null) {
        break missingId;
      }

      id = R.id.iv_event_picture;
      AppCompatImageView ivEventPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivEventPicture == null) {
        break missingId;
      }

      id = R.id.iv_event_picture_gradient;
      View ivEventPictureGradient = ViewBindings.findChildViewById(rootView, id);
      if (ivEventPictureGradient == null) {
        break missingId;
      }

      id = R.id.iv_event_rating_done;
      ImageView ivEventRatingDone = ViewBindings.findChildViewById(rootView, id);
      if (ivEventRatingDone == null) {
        break missingId;
      }

      id = R.id.iv_event_sale;
      AppCompatImageView ivEventSale = ViewBindings.findChildViewById(rootView, id);
      if (ivEventSale == null) {
        break missingId;
      }

      id = R.id.ll_event_rating_container;
      LinearLayout llEventRatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEventRatingContainer == null) {
        break missingId;
      }

      // The bonus label must exist, even though only the bonus value after it is kept.
      id = R.id.tv_event_bonus_label;
      TextView tvEventBonusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEventBonusLabel == null) {
        break missingId;
      }

      id = R.id.tv_event_bonus_value;
      TextView tvEventBonusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEventBonusValue == null) {
        break missingId;
      }

      id = R.id.tv_event_date;
      TextView tvEventDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDate == null) {
        break missingId;
      }

      id = R.id.tv_event_from_price_label;
      TextView tvEventFromPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEventFromPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_event_from_price_value;
      TextView tvEventFromPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEventFromPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_event_location;
      TextView tvEventLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEventLocation == null) {
        break missingId;
      }

      id = R.id.tv_event_name;
      TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.tv_event_rating;
      TextView tvEventRating = ViewBindings.findChildViewById(rootView, id);
      if (tvEventRating == null) {
        break missingId;
      }

      id = R.id.tv_event_rating_count;
      TextView tvEventRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEventRatingCount == null) {
        break missingId;
      }

      id = R.id.tv_wallet_event_status;
      TextView tvWalletEventStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletEventStatus == null) {
        break missingId;
      }

      // The separator is the last presence-only check; the sale border after it is the final view
      // stored.
      id = R.id.v_bonus_from_price_separator;
      View vBonusFromPriceSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vBonusFromPriceSeparator == null) {
        break missingId;
      }

      id = R.id.v_event_card_sale_border;
      View vEventCardSaleBorder = ViewBindings.findChildViewById(rootView, id);
      if (vEventCardSaleBorder == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass. A root that is not a MaterialCardView therefore
      // throws ClassCastException here, not the missing-view error.
      return new EventCardBinding((MaterialCardView) rootView, binding_csEventParticipantsHolder,
          ivEventExperienceType, ivEventFavorite, ivEventPicture, ivEventPictureGradient,
          ivEventRatingDone, ivEventSale, llEventRatingContainer, tvEventBonusValue, tvEventDate,
          tvEventFromPriceLabel, tvEventFromPriceValue, tvEventLocation, tvEventName,
          tvEventRating, tvEventRatingCount, tvWalletEventStatus, vEventCardSaleBorder);
    }
    // Turns the numeric id into its resource name so the message names the view rather than
    // printing a number. For example, a missing tv_event_date yields a name of the form
    // com.telraren:id/tv_event_date.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException when a required child is absent. No binding is returned
    // in that case, so a partly filled instance never escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
