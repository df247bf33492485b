// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): a data set of bars with shadow colour, highlight alpha and border width.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int barShadowColor = Color.rgb(215, 215, 215);
    private int highLightAlpha = 120;
    private float barBorderWidth = 0f;

    public BarDataSet(List<BarEntry> yVals) {
        super(yVals);
    }

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getBarShadowColor() { return barShadowColor; }

    public void setBarShadowColor(int color) { barShadowColor = color; }

    public int getHighLightAlpha() { return highLightAlpha; }

    public void setHighLightAlpha(int alpha) { highLightAlpha = alpha; }

    @Override
    public float getBarBorderWidth() { return barBorderWidth; }

    public void setBarBorderWidth(float width) { barBorderWidth = width; }
}
