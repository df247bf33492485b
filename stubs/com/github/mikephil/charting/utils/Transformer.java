// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): maps chart values to pixels inside the content rectangle (y grows upwards).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Sets the value window shown in the content rectangle. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    private float px(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xMin) / xRange * c.width();
    }

    private float py(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / yRange * c.height();
    }

    /** Converts x, y pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = px(pts[i]);
            pts[i + 1] = py(pts[i + 1]);
        }
    }

    /** Converts a rectangle in values to pixels, in place. */
    public void rectValueToPixel(RectF r) {
        float top = py(r.top), bottom = py(r.bottom);
        r.set(px(r.left), Math.min(top, bottom), px(r.right), Math.max(top, bottom));
    }
}
