// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
