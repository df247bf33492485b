// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): the chart's content rectangle (the view less its padding).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() { return mContentRect; }

    /** False when x lies left of the content (a bar ending there is not drawn). */
    public boolean isInBoundsLeft(float x) { return mContentRect.left <= x + 1f; }

    /** False when x lies right of the content (no later bar is drawn either). */
    public boolean isInBoundsRight(float x) { return x <= mContentRect.right + 1f; }
}
