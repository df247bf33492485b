/*
 * Bundles the views of a chart-and-slider layout under one ConstraintLayout root: an
 * MPAndroidChart BarChart, a RangeBar, two TextView labels and a PriceRangeWithCoinsLabel. Callers
 * update these views together through the fields, because the class keeps no state beyond the
 * references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.appyvet.materialrangebar.RangeBar;
import com.telraren.ui.custom.chartAndSeek.PriceRangeWithCoinsLabel;
import com.github.mikephil.charting.charts.BarChart;

public final class ChartRangeBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BarChart chart;

    @NonNull
    public final TextView minLabel;

    @NonNull
    public final PriceRangeWithCoinsLabel priceRange;

    @NonNull
    public final TextView maxLabel;

    @NonNull
    public final RangeBar rangeBar;

    public ChartRangeBinding(
            @NonNull ConstraintLayout root,
            @NonNull BarChart chart,
            @NonNull TextView minLabel,
            @NonNull PriceRangeWithCoinsLabel priceRange,
            @NonNull TextView maxLabel,
            @NonNull RangeBar rangeBar
    ) {
        this.root = root;
        this.chart = chart;
        this.minLabel = minLabel;
        this.priceRange = priceRange;
        this.maxLabel = maxLabel;
        this.rangeBar = rangeBar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
