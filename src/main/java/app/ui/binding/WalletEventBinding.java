/*
 * Wraps a layout rooted at a ConstraintLayout by resolving its views by resource id and exposing a
 * subset of them as typed final fields. bind searches the root's descendants in a fixed order and
 * requires each listed view to exist. Helpers such as barriers, a guideline, spaces, several
 * labels and most separators must be present but are not passed to the constructor. The first id
 * that is not found ends the search and becomes a NullPointerException naming that id. getRoot
 * returns the same layout that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;
import com.telraren.ui.custom.rates.RatesView;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come either from the constructor or from bind; all fields are final, so a binding
 * keeps the views it was created with for its whole life.
 */
public final class WalletEventBinding implements ViewBinding {
  /**
   * Same object getRoot returns; for a binding made by bind it is the View passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnWalletEvent;

  /**
   * Holds the binding that FriendsIconsBinding.bind built for the nested view with id
   * cs_event_participants_holder, not that view itself.
   */
  @NonNull
  public final FriendsIconsBinding csEventParticipantsHolder;

  /**
   * A ConstraintLayout Group applies a visibility change to every view it references in the
   * layout, so a single call can show or hide a whole block of views.
   */
  @NonNull
  public final Group groupGift;

  /**
   * Like groupGift, this and the next two groups switch their referenced views together; which
   * views each one references is set in the layout, not in this class.
   */
  @NonNull
  public final Group groupPriceBonus;

  @NonNull
  public final Group groupRates;

  @NonNull
  public final Group groupTimeRemaining;

  @NonNull
  public final ImageView ivEventExperienceType;

  @NonNull
  public final ImageView ivEventPicture;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View ivEventPictureGradient;

  @NonNull
  public final ImageView ivEventRatingDone;

  @NonNull
  public final AppCompatImageView ivEventSale;

  @NonNull
  public final ImageView ivGiftLeftIcon;

  @NonNull
  public final ImageView ivGiftRightIcon;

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

  /**
   * Only the value views of the fee, full price, left and paid rows become fields; bind looks up
   * their label views too but does not keep them.
   */
  @NonNull
  public final TextView tvFeeValue;

  @NonNull
  public final TextView tvFullPriceValue;

  @NonNull
  public final TextView tvGiftDate;

  @NonNull
  public final TextView tvGiftText;

  @NonNull
  public final TextView tvLeftValue;

  @NonNull
  public final TextView tvPaidValue;

  /**
   * Days, hours and minutes each have both a label field and a value field, unlike the price rows,
   * where most labels are dropped.
   */
  @NonNull
  public final TextView tvTimeRemainingDaysLabel;

  @NonNull
  public final TextView tvTimeRemainingDaysValue;

  @NonNull
  public final TextView tvTimeRemainingHoursLabel;

  @NonNull
  public final TextView tvTimeRemainingHoursValue;

  @NonNull
  public final TextView tvTimeRemainingMinutesLabel;

  @NonNull
  public final TextView tvTimeRemainingMinutesValue;

  @NonNull
  public final TextView tvWalletEventStatus;

  /**
   * Custom RatesView; bind resolves it with that type, so the view at v_rates_bar must be of that
   * class or the lookup throws.
   */
  @NonNull
  public final RatesView vRatesBar;

  /**
   * The only separator kept as a field; the other separator views are just required to exist.
   */
  @NonNull
  public final View vTimeRemainingBottomSeparator;

  /**
   * Stores each argument in its field without checking for null. Most parameters are TextViews, so
   * two of them passed in swapped order still compile and silently bind the wrong views; the
   * argument list in bind must follow this order one for one.
   */
  public WalletEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnWalletEvent,
      @NonNull FriendsIconsBinding csEventParticipantsHolder, @NonNull Group groupGift,
      @NonNull Group groupPriceBonus, @NonNull Group groupRates,
      @NonNull Group groupTimeRemaining, @NonNull ImageView ivEventExperienceType,
      @NonNull ImageView ivEventPicture, @NonNull View ivEventPictureGradient,
      @NonNull ImageView ivEventRatingDone, @NonNull AppCompatImageView ivEventSale,
      @NonNull ImageView ivGiftLeftIcon, @NonNull ImageView ivGiftRightIcon,
      @NonNull LinearLayout llEventRatingContainer, @NonNull TextView tvEventBonusValue,
      @NonNull TextView tvEventDate, @NonNull TextView tvEventFromPriceLabel,
      @NonNull TextView tvEventFromPriceValue, @NonNull TextView tvEventLocation,
      @NonNull TextView tvEventName, @NonNull TextView tvEventRating,
      @NonNull TextView tvEventRatingCount, @NonNull TextView tvFeeValue,
      @NonNull TextView tvFullPriceValue, @NonNull TextView tvGiftDate, @NonNull TextView tvGiftText,
      @NonNull TextView tvLeftValue, @NonNull TextView tvPaidValue,
      @NonNull TextView tvTimeRemainingDaysLabel, @NonNull TextView tvTimeRemainingDaysValue,
      @NonNull TextView tvTimeRemainingHoursLabel, @NonNull TextView tvTimeRemainingHoursValue,
      @NonNull TextView tvTimeRemainingMinutesLabel, @NonNull TextView tvTimeRemainingMinutesValue,
      @NonNull TextView tvWalletEventStatus, @NonNull RatesView vRatesBar,
      @NonNull View vTimeRemainingBottomSeparator) {
    this.rootView = rootView;
    this.btnWalletEvent = btnWalletEvent;
    this.csEventParticipantsHolder = csEventParticipantsHolder;
    this.groupGift = groupGift;
    this.groupPriceBonus = groupPriceBonus;
    this.groupRates = groupRates;
    this.groupTimeRemaining = groupTimeRemaining;
    this.ivEventExperienceType = ivEventExperienceType;
    this.ivEventPicture = ivEventPicture;
    this.ivEventPictureGradient = ivEventPictureGradient;
    this.ivEventRatingDone = ivEventRatingDone;
    this.ivEventSale = ivEventSale;
    this.ivGiftLeftIcon = ivGiftLeftIcon;
    this.ivGiftRightIcon = ivGiftRightIcon;
    this.llEventRatingContainer = llEventRatingContainer;
    this.tvEventBonusValue = tvEventBonusValue;
    this.tvEventDate = tvEventDate;
    this.tvEventFromPriceLabel = tvEventFromPriceLabel;
    this.tvEventFromPriceValue = tvEventFromPriceValue;
    this.tvEventLocation = tvEventLocation;
    this.tvEventName = tvEventName;
    this.tvEventRating = tvEventRating;
    this.tvEventRatingCount = tvEventRatingCount;
    this.tvFeeValue = tvFeeValue;
    this.tvFullPriceValue = tvFullPriceValue;
    this.tvGiftDate = tvGiftDate;
    this.tvGiftText = tvGiftText;
    this.tvLeftValue = tvLeftValue;
    this.tvPaidValue = tvPaidValue;
    this.tvTimeRemainingDaysLabel = tvTimeRemainingDaysLabel;
    this.tvTimeRemainingDaysValue = tvTimeRemainingDaysValue;
    this.tvTimeRemainingHoursLabel = tvTimeRemainingHoursLabel;
    this.tvTimeRemainingHoursValue = tvTimeRemainingHoursValue;
    this.tvTimeRemainingMinutesLabel = tvTimeRemainingMinutesLabel;
    this.tvTimeRemainingMinutesValue = tvTimeRemainingMinutesValue;
    this.tvWalletEventStatus = tvWalletEventStatus;
    this.vRatesBar = vRatesBar;
    this.vTimeRemainingBottomSeparator = vTimeRemainingBottomSeparator;
  }

  /**
   * Returns the ConstraintLayout passed to the constructor, which for a binding made by bind is
   * the same object the caller supplied.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a ConstraintLayout whose descendants include every id looked up below;
   * each search covers the views under rootView, not rootView itself. On success it returns a new
   * binding over rootView; on the first missing id it throws.
   */
  @NonNull
  public static WalletEventBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found, which the
    // code after the block turns into the error message.
    int id;
    // Labeled block: any break jumps past the return to the error path, so one exit handles every
    // missing view; the block ends in a return, so the code after it runs only after a break.
    missingId: {
      // The four barriers are only checked: a layout lacking any of them fails to bind even though
      // the binding never stores them.
      id = R.id.barrier_end_bonus;
      // findChildViewById returns null when no descendant has the id; its generic result is cast
      // to the local's type, so a view of another class at that id throws ClassCastException
      // instead of yielding null.
      Barrier barrierEndBonus = ViewBindings.findChildViewById(rootView, id);
      if (barrierEndBonus == null) {
        break missingId;
      }

      id = R.id.barrier_end_days;
      Barrier barrierEndDays = ViewBindings.findChildViewById(rootView, id);
      if (barrierEndDays == null) {
        break missingId;
      }

      id = R.id.barrier_end_hours;
      Barrier barrierEndHours = ViewBindings.findChildViewById(rootView, id);
      if (barrierEndHours == null) {
        break missingId;
      }

      id = R.id.barrier_gift;
      Barrier barrierGift = ViewBindings.findChildViewById(rootView, id);
      if (barrierGift == null) {
        break missingId;
      }

      // Typed as AppCompatButton to match the field, and passed to the constructor unchanged.
      id = R.id.btn_wallet_event;
      AppCompatButton btnWalletEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnWalletEvent == null) {
        break missingId;
      }

      // Required as a MaterialCardView; a view of another class at this id throws
      // ClassCastException here, although the card is not kept.
      id = R.id.card_event;
      MaterialCardView cardEvent = ViewBindings.findChildViewById(rootView, id);
      if (cardEvent == null) {
        break missingId;
      }

      // Found as a plain View and null-checked like the others before it is wrapped.
      id = R.id.cs_event_participants_holder;
      View csEventParticipantsHolder = ViewBindings.findChildViewById(rootView, id);
      if (csEventParticipantsHolder == null) {
        break missingId;
      }
      // FriendsIconsBinding.bind runs at once, so any failure it raises for the nested view
      // surfaces here, before the remaining lookups run.
      FriendsIconsBinding binding_csEventParticipantsHolder = FriendsIconsBinding.bind(csEventParticipantsHolder);

      id = R.id.group_gift;
      Group groupGift = ViewBindings.findChildViewById(rootView, id);
      if (groupGift == null) {
        break missingId;
      }

      id = R.id.group_price_bonus;
      Group groupPriceBonus = ViewBindings.findChildViewById(rootView, id);
      if (groupPriceBonus == null) {
        break missingId;
      }

      id = R.id.group_rates;
      Group groupRates = ViewBindings.findChildViewById(rootView, id);
      if (groupRates == null) {
        break missingId;
      }

      id = R.id.group_time_remaining;
      Group groupTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (groupTimeRemaining == null) {
        break missingId;
      }

      // This guideline and the two Space views later in the list are required but not stored.
      id = R.id.guideline_50_vertical;
      Guideline guideline50Vertical = ViewBindings.findChildViewById(rootView, id);
      if (guideline50Vertical == null) {
        break missingId;
      }

      // Required and then dropped, while ivEventExperienceType, found next, is kept as a field.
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

      id = R.id.iv_event_picture;
      ImageView ivEventPicture = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ll_event_rating_container;
      LinearLayout llEventRatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEventRatingContainer == null) {
        break missingId;
      }

      id = R.id.space_helper;
      Space spaceHelper = ViewBindings.findChildViewById(rootView, id);
      if (spaceHelper == null) {
        break missingId;
      }

      // Checked but not stored; its matching value view, found next, is kept.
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

      // tv_fee_label, tv_full_price_label, tv_left_label and tv_paid_label are checked and then
      // dropped, while each matching value view is passed on.
      id = R.id.tv_fee_label;
      TextView tvFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_fee_value;
      TextView tvFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeValue == null) {
        break missingId;
      }

      id = R.id.tv_full_price_label;
      TextView tvFullPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFullPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_full_price_value;
      TextView tvFullPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFullPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_gift_date;
      TextView tvGiftDate = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftDate == null) {
        break missingId;
      }

      id = R.id.tv_gift_text;
      TextView tvGiftText = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftText == null) {
        break missingId;
      }

      id = R.id.tv_left_label;
      TextView tvLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftLabel == null) {
        break missingId;
      }

      id = R.id.tv_left_value;
      TextView tvLeftValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftValue == null) {
        break missingId;
      }

      id = R.id.tv_paid_label;
      TextView tvPaidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidLabel == null) {
        break missingId;
      }

      id = R.id.tv_paid_value;
      TextView tvPaidValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidValue == null) {
        break missingId;
      }

      // Checked but not stored; only the days, hours and minutes label and value views become
      // fields.
      id = R.id.tv_time_remaining;
      TextView tvTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemaining == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining_days_label;
      TextView tvTimeRemainingDaysLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemainingDaysLabel == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining_days_value;
      TextView tvTimeRemainingDaysValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemainingDaysValue == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining_hours_label;
      TextView tvTimeRemainingHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemainingHoursLabel == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining_hours_value;
      TextView tvTimeRemainingHoursValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemainingHoursValue == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining_minutes_label;
      TextView tvTimeRemainingMinutesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemainingMinutesLabel == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining_minutes_value;
      TextView tvTimeRemainingMinutesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemainingMinutesValue == null) {
        break missingId;
      }

      id = R.id.tv_wallet_event_status;
      TextView tvWalletEventStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletEventStatus == null) {
        break missingId;
      }

      // Of the separator views from here on, only v_time_remaining_bottom_separator reaches the
      // constructor; the rest merely have to exist.
      id = R.id.v_bonus_from_price_separator;
      View vBonusFromPriceSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vBonusFromPriceSeparator == null) {
        break missingId;
      }

      id = R.id.v_days_separator;
      View vDaysSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vDaysSeparator == null) {
        break missingId;
      }

      id = R.id.v_fee_separator;
      View vFeeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vFeeSeparator == null) {
        break missingId;
      }

      id = R.id.v_full_price_separator;
      View vFullPriceSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vFullPriceSeparator == null) {
        break missingId;
      }

      id = R.id.v_hours_separator;
      View vHoursSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vHoursSeparator == null) {
        break missingId;
      }

      id = R.id.v_left_separator;
      View vLeftSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vLeftSeparator == null) {
        break missingId;
      }

      // Typed lookup for the custom RatesView, which the binding keeps as vRatesBar.
      id = R.id.v_rates_bar;
      RatesView vRatesBar = ViewBindings.findChildViewById(rootView, id);
      if (vRatesBar == null) {
        break missingId;
      }

      id = R.id.v_rates_bar_separator;
      View vRatesBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vRatesBarSeparator == null) {
        break missingId;
      }

      id = R.id.v_time_remaining_bottom_separator;
      View vTimeRemainingBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vTimeRemainingBottomSeparator == null) {
        break missingId;
      }

      // Last lookup: if it succeeds, every required id is present and the constructor call below
      // runs.
      id = R.id.vertical_space;
      Space verticalSpace = ViewBindings.findChildViewById(rootView, id);
      if (verticalSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, but only after
      // every lookup has passed, so a missing id is reported before a wrong root type. Arguments
      // follow the constructor's order exactly.
      return new WalletEventBinding((ConstraintLayout) rootView, btnWalletEvent,
          binding_csEventParticipantsHolder, groupGift, groupPriceBonus, groupRates,
          groupTimeRemaining, ivEventExperienceType, ivEventPicture, ivEventPictureGradient,
          ivEventRatingDone, ivEventSale, ivGiftLeftIcon, ivGiftRightIcon, llEventRatingContainer,
          tvEventBonusValue, tvEventDate, tvEventFromPriceLabel, tvEventFromPriceValue,
          tvEventLocation, tvEventName, tvEventRating, tvEventRatingCount, tvFeeValue,
          tvFullPriceValue, tvGiftDate, tvGiftText, tvLeftValue, tvPaidValue,
          tvTimeRemainingDaysLabel, tvTimeRemainingDaysValue, tvTimeRemainingHoursLabel,
          tvTimeRemainingHoursValue, tvTimeRemainingMinutesLabel, tvTimeRemainingMinutesValue,
          tvWalletEventStatus, vRatesBar, vTimeRemainingBottomSeparator);
    }
    // Reached only through a break; getResourceName turns the failing id into its
    // package:type/entry form, for example a name ending in :id/v_rates_bar when v_rates_bar was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported: if tv_event_name and v_rates_bar were
    // both absent, the message names tv_event_name alone, because the search stops there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
