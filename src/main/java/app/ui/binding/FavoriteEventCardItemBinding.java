package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of favorite_event_card_item: the event card, plus the time-remaining countdown below it.
 * WalletWishListAdapter finds the views and builds it.
 */
public final class FavoriteEventCardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EventCardBinding eventLayout;

  @NonNull
  public final Group groupTimeRemaining;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final TextView dayValue;

  @NonNull
  public final TextView hourLabel;

  @NonNull
  public final TextView hourValue;

  @NonNull
  public final TextView minuteLabel;

  @NonNull
  public final TextView minuteValue;

  public FavoriteEventCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EventCardBinding eventLayout, @NonNull Group groupTimeRemaining,
      @NonNull TextView dayLabel, @NonNull TextView dayValue, @NonNull TextView hourLabel,
      @NonNull TextView hourValue, @NonNull TextView minuteLabel, @NonNull TextView minuteValue) {
    this.rootView = rootView;
    this.eventLayout = eventLayout;
    this.groupTimeRemaining = groupTimeRemaining;
    this.dayLabel = dayLabel;
    this.dayValue = dayValue;
    this.hourLabel = hourLabel;
    this.hourValue = hourValue;
    this.minuteLabel = minuteLabel;
    this.minuteValue = minuteValue;
  }

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }
}
