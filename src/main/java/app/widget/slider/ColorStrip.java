/*
 * Holds a stroke Paint with round caps and anti-aliasing, the strip's position, and a color array
 * built from a list of color values.
 */
package app.widget.slider;

import android.graphics.Paint;

import java.util.ArrayList;

public final class ColorStrip {
    public final int[] colors;
    public final Paint paint;
    public final float position;

    public ColorStrip(
            float position, float thickness, ArrayList<Integer> resourceColors) {

        this.paint = new Paint();
        // A single color is duplicated so that the list has at least two entries and the divisor
        // size−1 below is not zero; the caller's own list gains the entry.
        if (resourceColors.size() == 1) {
            resourceColors.add(resourceColors.get(0));
        }

        // Create colors.
        this.colors = new int[resourceColors.size()];
        float[] stops = new float[resourceColors.size()];
        for (int i = 0; i < resourceColors.size(); ++i) {

            this.colors[i] = resourceColors.get(i);
            // Stops are spread evenly from 0 to 1; with three colors they are 0, 0.5 and 1.
            stops[i] = i / (float) (resourceColors.size() - 1);
        }

        paint.setStrokeWidth(thickness);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        this.position = position;
    }
}
