// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): a value axis on the left or right side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
