// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): an axis: grid lines, axis line, labels and an optional fixed minimum.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private Float axisMinimum = null;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    /** Fixes the lowest value the axis shows (bars then grow from it). */
    public void setAxisMinimum(float min) { axisMinimum = min; }

    public boolean isAxisMinCustom() { return axisMinimum != null; }

    public float getAxisMinimum() { return axisMinimum == null ? 0f : axisMinimum; }
}
