package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The time remaining row: a ConstraintLayout root with a label and a value for days, hours and
 * minutes. LinearFormBinding holds one of these as its third section.
 */
public final class ThirdSectionLayout implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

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

  public ThirdSectionLayout(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTimeRemainingDaysLabel, @NonNull TextView tvTimeRemainingDaysValue,
      @NonNull TextView tvTimeRemainingHoursLabel, @NonNull TextView tvTimeRemainingHoursValue,
      @NonNull TextView tvTimeRemainingMinutesLabel, @NonNull TextView tvTimeRemainingMinutesValue) {
    this.rootView = rootView;
    this.tvTimeRemainingDaysLabel = tvTimeRemainingDaysLabel;
    this.tvTimeRemainingDaysValue = tvTimeRemainingDaysValue;
    this.tvTimeRemainingHoursLabel = tvTimeRemainingHoursLabel;
    this.tvTimeRemainingHoursValue = tvTimeRemainingHoursValue;
    this.tvTimeRemainingMinutesLabel = tvTimeRemainingMinutesLabel;
    this.tvTimeRemainingMinutesValue = tvTimeRemainingMinutesValue;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
