package app.widget.slider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.TypedValue;

import androidx.annotation.Nullable;

/**
 * Draws the ends of a slider scale: a gradient dot at each end of the track and optional text
 * labels beside them, with a label highlighted when a thumb sits on its tick. It also maps a
 * thumb's x position to the nearest tick index. The track geometry is fixed in the constructor.
 * The label paint exists only when start or end labels were given, and drawScale uses its presence
 * to decide whether to draw any labels.
 */
public final class TickRenderer {
    public final Resources resources;
    public final int lastIndex;
    public final float startX;
    public final float endX;
    public final float centerY;
    public final float step;
    public final float radius;
    public final Paint startTrackPaint;
    public final Paint startShaderPaint;
    public final Paint endTrackPaint;
    public Paint labelPaint;
    public CharSequence[] startLabels;
    public CharSequence[] endLabels;
    public String defaultLabel;
    public float labelSize;
    public int activeColor;
    public int inactiveColor;

    public TickRenderer(
            Context context,
            float start,
            float centerY,
            float length,
            int ticks,
            float radius,
            int[] startGradient,
            int[] endGradient,
            float thickness,
            int trackColor,
            boolean round,
            int activeColor,
            int inactiveColor,
            CharSequence[] startLabels,
            CharSequence[] endLabels,
            String defaultLabel,
            float labelSize) {

        resources = context.getResources();
        this.startX = start;
        this.endX = start + length;
        this.centerY = centerY;
        this.lastIndex = ticks - 1;
        // step is the spacing between ticks; length 300 with 4 ticks gives lastIndex 3 and step
        // 100, and at least two ticks are needed for the step to be finite.
        this.step = length / lastIndex;
        this.radius = radius;
        this.startTrackPaint = new Paint();
        this.startTrackPaint.setColor(trackColor);
        this.startTrackPaint.setStrokeWidth(thickness);
        this.startTrackPaint.setAntiAlias(true);
        if (round) {
            startTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        this.startShaderPaint = new Paint();
        startShaderPaint.setStrokeWidth(thickness);
        startShaderPaint.setAntiAlias(true);

        this.endTrackPaint = new Paint();
        endTrackPaint.setStrokeWidth(thickness);
        endTrackPaint.setAntiAlias(true);

        // Label state is stored only when some labels are given; otherwise labelPaint stays null
        // and drawScale draws no text.
        if (startLabels != null || endLabels != null) {
            labelPaint = new Paint();
            labelPaint.setColor(activeColor);
            labelPaint.setAntiAlias(true);
            this.activeColor = activeColor;
            this.inactiveColor = inactiveColor;
            this.startLabels = startLabels;
            this.endLabels = endLabels;
            this.defaultLabel = defaultLabel;
            this.labelSize = labelSize;
        }

        // A missing gradient becomes a flat two-stop gradient of the track color, because
        // LinearGradient needs at least two colors.
        int[] sourceColors =
                startGradient != null ? startGradient : new int[] {trackColor, trackColor};
        startShaderPaint.setShader(
                new LinearGradient(start, centerY - radius, start, centerY + radius, sourceColors,
                        null, Shader.TileMode.CLAMP));

        sourceColors =
                endGradient != null ? endGradient : new int[] {trackColor, trackColor};

        // Each shader spans the dot's height at its own end of the track, so the gradient runs
        // from the top of the dot to its bottom.
        endTrackPaint.setShader(
                new LinearGradient(startX + length, centerY - radius + 0f, startX + length, centerY + radius + 0f, sourceColors,
                        null, Shader.TileMode.CLAMP));
    }

    /**
     * Draws one label centered on a tick x; first and last move it inward, and start places it
     * above the track instead of below it.
     */
    public void drawLabel(
            Canvas canvas,
            String label,
            float centerX,
            float labelPadding,
            boolean first,
            boolean last,
            boolean start,
            ThumbView thumb1,
            @Nullable ThumbView thumb2) {

        Rect bounds = new Rect();
        labelPaint.getTextBounds(label, 0, label.length(), bounds);
        float textX = centerX - bounds.width() / 2f;
        float padding = radius;
        // The first label shifts right and the last shifts left by the dot radius, keeping text
        // near the track ends from overhanging.
        if (first) {
            textX += padding;
        }
        else if (last) {
            textX -= padding;
        }

        // A label is highlighted when a thumb sits exactly on its tick.
        boolean active = thumb1.centerX == centerX;
        if (!active && thumb2 != null) {
            active = thumb2.centerX == centerX;
        }
        labelPaint.setColor(active ? activeColor : inactiveColor);
        float centerY = this.centerY;
        float offset = bounds.height();
        float y;
        // The text height plus padding separates the label from the track line in either
        // direction.
        if (start) {
            y = centerY - offset - labelPadding;
        }
        else {
            y = centerY + offset + labelPadding;
        }
        canvas.drawText(label, textX, y, labelPaint);
    }

    public void drawScale(
            Canvas canvas, float labelPadding, ThumbView thumb1, @Nullable ThumbView thumb2) {

        final boolean label;
        if (labelPaint != null) {
            label = true;
            // The label size is applied in sp on each call, converted to whole pixels.
            labelPaint.setTextSize(
                    (int)
                            TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    labelSize,
                                    resources.getDisplayMetrics()));
        }
        else {
            label = false;
        }

        canvas.drawCircle(startX, centerY, radius, startShaderPaint);

        final CharSequence[] startLabels = this.startLabels;
        final CharSequence[] endLabels = this.endLabels;
        final String defaultLabel = this.defaultLabel;
        if (label && endLabels != null) {
            // The start tick gets endLabels[0] below the track, or defaultLabel when that array is
            // empty.
            String endLabel = endLabels.length > 0 ?  endLabels[0].toString() : defaultLabel;
            drawLabel(
                    canvas,
                    endLabel,
                    startX,
                    labelPadding,
                    true,
                    false,
                    false,
                    thumb1,
                    thumb2);
        }
        canvas.drawCircle(endX, centerY, radius, endTrackPaint);

        if (label) {
            final int lastIndex = this.lastIndex;
            if (startLabels != null) {
                float endX = this.endX;
                // The end tick is drawn above the track with startLabels at lastIndex, falling
                // back to defaultLabel when the array is too short.
                String startLabel = lastIndex >= startLabels.length ? defaultLabel :
                        startLabels[lastIndex].toString();
                drawLabel(
                        canvas,
                        startLabel,
                        endX,
                        labelPadding,
                        false,
                        true,
                        true,
                        thumb1,
                        thumb2);
            }

            if (endLabels != null) {

                // The same end tick also gets a label below the track, from endLabels at lastIndex
                // with the same fallback.
                String endLabel = lastIndex >= endLabels.length ? defaultLabel :
                        endLabels[lastIndex].toString();
                drawLabel(
                        canvas,
                        endLabel,
                        endX,
                        labelPadding,
                        false,
                        true,
                        false,
                        thumb1,
                        thumb2);
            }
        }

    }

    public int indexOf(ThumbView thumb1) {
        // Adding half a step before the truncating division rounds to the nearest tick; with
        // startX 0 and step 100, x 149 gives index 1 and x 151 gives index 2.
        float numerator = (thumb1.centerX - startX) + (step / 2f);
        int index = (int) (numerator / step);
        // Positions past either end are clamped to the first or the last tick.
        if (index > lastIndex) {
            index = lastIndex;
        }
        else if (index < 0) {
            index = 0;
        }
        return index;
    }
}
