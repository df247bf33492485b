// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): four values (left, top, right, bottom) per bar of a data set.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public float[] buffer = new float[0];
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected boolean inverted = false;
    protected float barWidth = 1f;

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setInverted(boolean inverted) { this.inverted = inverted; }

    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    /** Fills the buffer with the bar rectangles of the set, in values (bars grow from 0). */
    public void feed(IBarDataSet data) {
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        if (buffer.length != count * 4) buffer = new float[count * 4];
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY() * phaseY;
            float top = Math.max(y, 0f), bottom = Math.min(y, 0f);
            buffer[i * 4] = e.getX() - barWidth / 2f;
            buffer[i * 4 + 1] = inverted ? bottom : top;
            buffer[i * 4 + 2] = e.getX() + barWidth / 2f;
            buffer[i * 4 + 3] = inverted ? top : bottom;
        }
    }
}
