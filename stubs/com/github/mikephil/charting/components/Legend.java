// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): the chart's legend part (kept as state; the stand-in chart draws no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, DEFAULT, SQUARE }
}
