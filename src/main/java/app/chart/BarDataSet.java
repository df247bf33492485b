/*
 * Bar chart data set that stores its entries in the library's DataSet base. Its bar color, stack
 * size, highlight color, value text color and visible-entry cap are plain fields, and the
 * BarChartDataSet getters return them unchanged.
 */
package app.chart;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;

import app.chart.interfaces.AxisDataSet;
import app.chart.interfaces.BarChartDataSet;

public final class BarDataSet extends DataSet<BarEntry> implements BarChartDataSet, AxisDataSet<BarEntry> {

    public int barColor = Color.rgb(255, 187, 115);
    public int maxVisibleCount;
    public int stackSize = 1;
    public final int highlightColor = Color.rgb(215, 215, 215);
    public int valueTextColor;
    /**
     * A single label. getStackLabels returns this same array, so a caller that writes into it
     * changes this set's labels.
     */
    public final String[] stackLabels = {"Stack"};

    public BarDataSet(ArrayList<BarEntry> yVals) {
        super(yVals);

        // Replaces the field's initial barColor with black, so every instance built here starts
        // with black bars.
        this.barColor = Color.rgb(0, 0, 0);
        this.valueTextColor = -16777216;
        this.maxVisibleCount = 120;
    }

    @Override
    public boolean isStacked() {
        // With the default stackSize of 1 this is false; a stackSize of 2 or more makes it true.
        return stackSize > 1 ? true : false;
    }

    @Override
    public int getStackSize() {
        return stackSize;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    @Override
    public void reset() {}

    @Override
    public int getColor() {
        return barColor;
    }

    @Override
    public int getHighLightColor() {
        return highlightColor;
    }

    @Override
    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }
}
