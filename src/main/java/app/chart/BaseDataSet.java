/*
 * Abstract base that keeps a data set's label, text style, two color lists, legend and axis
 * settings, and value formatter. Most getters return fields that are final, so these settings stay
 * fixed for each instance. The constructor puts one color into each list so that the index-based
 * color getters always have an element to read. The min/max and change-notification hooks are left
 * empty here.
 */
package app.chart;

import android.graphics.Color;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import app.chart.formatter.LabelFormatter;
import app.chart.formatter.ValueLabelFormatter;
import app.chart.interfaces.ChartDataSet;
import app.chart.model.IconsOffset;
import app.chart.utils.ChartUtils;
import app.chart.utils.TextStyle;

/**
 * Baseclass of all Data-Sets.
 */
public abstract class BaseDataSet<T extends Entry> implements ChartDataSet<T> {

    /** label that describes the DataSet or the data the DataSet represents */
    public String label = "DataSet";

    public final TextStyle textStyle = new TextStyle();

    /**
     * value colors, black by default
     */
    public ArrayList<Integer> colors = null;
    /**
     * Final LEFT, so ChartData puts every set that keeps this getter into the left-axis range.
     */
    public final YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    public final float formTextSize = 17f;

    public final boolean visible = true;

    public final float formSize = Float.NaN;

    public final float formLineWidth = Float.NaN;

    public ArrayList<Integer> yVals = null;

    public final boolean highlightEnabled = true;

    public boolean drawValues = true;

    public final boolean visibleInLegend = true;

    /**
     * Creates a DataSet with one default color, one default value color and an empty label.
     */
    public BaseDataSet() {

        // Despite its name, yVals holds color ints; getColor and getFirstColor read from it.
        yVals = new ArrayList<Integer>();
        colors = new ArrayList<Integer>();

        // default color
        yVals.add(Color.rgb(140, 234, 255));
        // colors starts with one entry, black, which getFillColor reads.
        colors.add(Color.BLACK);

        // Replaces the field's initial "DataSet", so a new set has an empty label.
        this.label = "";
    }

    @Override
    public void calcMinMax() {
    }

    @Override
    public void calcMinMaxY() {
    }

    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public ArrayList<Integer> getValues() {
        return yVals;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public float getFormSize() {
        return formSize;
    }

    @Override
    public float getFormLineWidth() {
        return formLineWidth;
    }

    @Override
    public float getFormTextSize() {
        return formTextSize;
    }

    @Override
    public IconsOffset getIconsOffset() {
        return iconsOffset;
    }

    @Override
    public boolean isVisibleInLegend() {
        return visibleInLegend;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public void setValueFormatter(ValueLabelFormatter f) {
        // A null formatter is ignored. This method therefore cannot clear a formatter once one is
        // set, and needsFormatter stays false afterwards.
        if (f == null) {
            return;
        }
        valueFormatter = f;
    }

    @Override
    public LabelFormatter getValueFormatter() {
        // When no formatter has been set, the shared ChartUtils default is returned instead of
        // null.
        if (needsFormatter())
            return ChartUtils.defaultValueFormatter;

        return valueFormatter;
    }

    @Override
    public boolean needsFormatter() {
        return valueFormatter == null;
    }

    public final Legend.LegendForm legendForm = Legend.LegendForm.DEFAULT;
    public IconsOffset iconsOffset = null;
    /**
     * Transient, so if the set is serialized this field comes back null, and getValueFormatter
     * then returns the default.
     */
    public transient LabelFormatter valueFormatter;

    @Override
    public Legend.LegendForm getLegendForm() {
        return legendForm;
    }

    @Override
    public TextStyle getTextStyle() {
        return textStyle;
    }

    @Override
    public boolean isDrawValues() {
        return drawValues;
    }

    public void setIconsOffset(int offsetX, int offsetY) {

        // Each call replaces the stored offset with a new object instead of changing the old one.
        iconsOffset = new IconsOffset(offsetX, offsetY);
    }

    @Override
    public int getColor(int index) {
        // Wraps the index around the list. With the single seeded color, index 5 gives 5 % 1 = 0.
        // If the list is emptied, size 0 makes the modulo throw ArithmeticException.
        return yVals.get(index % yVals.size());
    }

    @Override
    public int getFillColor(int index) {
        // Uses the same wrap-around as getColor but reads colors, so index 3 over two colors reads
        // element 1.
        return colors.get(index % colors.size());
    }

    @Override
    public int getFirstColor() {
        // Same as getColor(0); the constructor's seed makes it valid until the list is emptied.
        return yVals.get(0);
    }
}
