package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.appyvet.materialrangebar.RangeBar;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.maps.MapView;
import com.roundedbagroundtextview.RoundedBgTextView;
import com.telraren.ui.custom.generic.SwitchView;

/**
 * Binding for one expandable location row of the filter (filter_locations_details_recycler_item): name,
 * radius, icons, and the range bar, distance chart and map shown when expanded.
 */
public final class LocationDetailsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final BarChart barChartDistances;

  @NonNull
  public final RoundedBgTextView distanceRangeInfoLabel;

  @NonNull
  public final Group expandedLocationGroup;

  @NonNull
  public final ConstraintLayout locationItemContainer;

  @NonNull
  public final AppCompatImageView ivLocationLeftIcon;

  @NonNull
  public final AppCompatImageView ivLocationRightIcon;

  @NonNull
  public final MapView locationsMapView;

  @NonNull
  public final RangeBar rangeBarDistance;

  @NonNull
  public final SwitchView switchViewEnableDisableLocation;

  @NonNull
  public final TextView tvLeftRange;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvLocationRadius;

  @NonNull
  public final TextView tvRightRange;

  public LocationDetailsItemBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart barChartDistances, @NonNull RoundedBgTextView distanceRangeInfoLabel, @NonNull Group expandedLocationGroup, @NonNull ConstraintLayout locationItemContainer, @NonNull AppCompatImageView ivLocationLeftIcon, @NonNull AppCompatImageView ivLocationRightIcon, @NonNull MapView locationsMapView, @NonNull RangeBar rangeBarDistance, @NonNull SwitchView switchViewEnableDisableLocation, @NonNull TextView tvLeftRange, @NonNull TextView tvLocationName, @NonNull TextView tvLocationRadius, @NonNull TextView tvRightRange) {
    this.root = rootView;
    this.barChartDistances = barChartDistances;
    this.distanceRangeInfoLabel = distanceRangeInfoLabel;
    this.expandedLocationGroup = expandedLocationGroup;
    this.locationItemContainer = locationItemContainer;
    this.ivLocationLeftIcon = ivLocationLeftIcon;
    this.ivLocationRightIcon = ivLocationRightIcon;
    this.locationsMapView = locationsMapView;
    this.rangeBarDistance = rangeBarDistance;
    this.switchViewEnableDisableLocation = switchViewEnableDisableLocation;
    this.tvLeftRange = tvLeftRange;
    this.tvLocationName = tvLocationName;
    this.tvLocationRadius = tvLocationRadius;
    this.tvRightRange = tvRightRange;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
