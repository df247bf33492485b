// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): one bar: x position and height y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
