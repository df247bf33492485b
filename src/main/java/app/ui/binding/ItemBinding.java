package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The next payment row of the rates: the payment date and a days, hours and minutes countdown with
 * the separators between the units. BindingViewHolder takes root as its itemView.
 */
public final class ItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View daysSeparator;

  @NonNull
  public final View hoursSeparator;

  @NonNull
  public final TextView nextPaymentDateView;

  @NonNull
  public final TextView timeRemainingDaysLabel;

  @NonNull
  public final TextView timeRemainingDaysValue;

  @NonNull
  public final TextView timeRemainingHoursLabel;

  @NonNull
  public final TextView timeRemainingHoursValue;

  @NonNull
  public final TextView timeRemainingMinutesLabel;

  @NonNull
  public final TextView timeRemainingMinutesValue;

  public ItemBinding(@NonNull ConstraintLayout root, @NonNull View daysSeparator,
      @NonNull View hoursSeparator, @NonNull TextView nextPaymentDateView,
      @NonNull TextView timeRemainingDaysLabel, @NonNull TextView timeRemainingDaysValue,
      @NonNull TextView timeRemainingHoursLabel, @NonNull TextView timeRemainingHoursValue,
      @NonNull TextView timeRemainingMinutesLabel, @NonNull TextView timeRemainingMinutesValue) {
    this.root = root;
    this.daysSeparator = daysSeparator;
    this.hoursSeparator = hoursSeparator;
    this.nextPaymentDateView = nextPaymentDateView;
    this.timeRemainingDaysLabel = timeRemainingDaysLabel;
    this.timeRemainingDaysValue = timeRemainingDaysValue;
    this.timeRemainingHoursLabel = timeRemainingHoursLabel;
    this.timeRemainingHoursValue = timeRemainingHoursValue;
    this.timeRemainingMinutesLabel = timeRemainingMinutesLabel;
    this.timeRemainingMinutesValue = timeRemainingMinutesValue;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
