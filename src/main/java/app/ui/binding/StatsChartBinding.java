/*
 * Holds the views of a statistics screen, namely a bar chart, a range bar, three lists, three
 * groups, a badge, an apply button and two texts, so callers reach each one by field; the
 * constructor stores them in order, and getRoot returns the constraint layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.appyvet.materialrangebar.RangeBar;
import com.github.mikephil.charting.charts.BarChart;
import com.roundedbagroundtextview.RoundedBgTextView;

public final class StatsChartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BarChart chart;

  /**
   * Groups such as this one, groupStart and groupEnd only carry visibility for the views they
   * reference; they never hold content.
   */
  @NonNull
  public final Group filterGroup;

  @NonNull
  public final AppCompatButton applyButton;

  @NonNull
  public final Group groupStart;

  @NonNull
  public final Group groupEnd;

  @NonNull
  public final RoundedBgTextView badge;

  @NonNull
  public final RangeBar rangeBar;

  /**
   * The three RecyclerViews share one type; each needs its own adapter and layout manager before
   * it shows any rows.
   */
  @NonNull
  public final RecyclerView listOne;

  @NonNull
  public final RecyclerView listTwo;

  @NonNull
  public final RecyclerView listThree;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * Argument order must match the field order exactly; the three Groups, the three RecyclerViews
   * and the two TextViews could each be swapped without a compile error.
   */
  public StatsChartBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart chart,
      @NonNull Group filterGroup, @NonNull AppCompatButton applyButton, @NonNull Group groupStart,
      @NonNull Group groupEnd, @NonNull RoundedBgTextView badge, @NonNull RangeBar rangeBar,
      @NonNull RecyclerView listOne, @NonNull RecyclerView listTwo,
      @NonNull RecyclerView listThree, @NonNull TextView textOne, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.chart = chart;
    this.filterGroup = filterGroup;
    this.applyButton = applyButton;
    this.groupStart = groupStart;
    this.groupEnd = groupEnd;
    this.badge = badge;
    this.rangeBar = rangeBar;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.listThree = listThree;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
