/*
 * Groups a bar chart, two text labels and a range bar under one root view so callers can reach
 * each widget by field. Nothing is configured here: the constructor only stores the references,
 * and getRoot returns the root view it was given.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.appyvet.materialrangebar.RangeBar;
import com.github.mikephil.charting.charts.BarChart;

public final class ChartBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final BarChart chart;

    @NonNull
    public final AppCompatTextView minLabel;

    @NonNull
    public final AppCompatTextView maxLabel;

    @NonNull
    public final RangeBar rangeBar;

    public ChartBinding(@NonNull View rootView, @NonNull BarChart chart,
            @NonNull AppCompatTextView minLabel, @NonNull AppCompatTextView maxLabel,
            @NonNull RangeBar rangeBar) {
        this.rootView = rootView;
        this.chart = chart;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.rangeBar = rangeBar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the plain View passed in, whatever its concrete type.
        return rootView;
    }
}
