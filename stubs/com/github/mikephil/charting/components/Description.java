// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): the chart's description text part (kept as state; the stand-in chart draws no text).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
