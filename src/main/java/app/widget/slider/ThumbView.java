/*
 * Draws a slider thumb: a circle shaded by a vertical gradient with a shadow, an optional stroked
 * ring, and an optional text label scaled to fit. configure must run before draw, because it
 * creates the paints, sets the radius and fixes the vertical center. The horizontal center is kept
 * in centerX, which getX and setX read and write in place of the View position. The track renderer
 * and touch handling can therefore move the thumb by setting x and test hits with hitTest.
 */
package app.widget.slider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telraren.R;

public final class ThumbView extends View {
    public Paint labelPaint;
    public String label;
    public Paint shadowPaint;
    public Paint strokePaint;
    public int[] gradientColors;
    public float centerX;
    public float centerY;
    public float touchRadius;
    public int labelPadding;
    public boolean labelVisible;
    public float labelMargin;
    public float radius;
    public float strokeRadius;
    public float density;
    public float minTextScale = 8.0F;
    public float maxTextScale = 24.0F;
    public Resources resources;
    public boolean pressed = false;
    public final Rect bounds = new Rect();

    public ThumbView(Context context) {
        super(context);
    }

    /**
     * Sets up every paint and size the thumb needs; minTextScale and maxTextScale arrive in pixels
     * and are stored divided by density.
     */
    public void configure(Context context, float centerY,
                          float labelSize, int labelColor,
                          float thumbRadius, int[] gradients, int ambientShadowColor, int strokeColor,
                          float strokeWidth, float minTextScale, float maxTextScale) {

        resources = context.getResources();

        ContextCompat.getDrawable(context, R.drawable.rotate);

        this.gradientColors = gradients;

        float scale = getResources().getDisplayMetrics().density;

        density = scale;
        // Dividing by density here and multiplying back in draw makes the clamp limits pixel
        // sizes; with density 2 and a minimum of 16, the stored value is 8 and the text is drawn
        // at 16px.
        this.minTextScale = minTextScale / scale;
        this.maxTextScale = maxTextScale / scale;

        float fabSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15f,
                resources.getDisplayMetrics()
        );

        labelVisible = false;
        radius = thumbRadius;
        labelMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3.5f,
                resources.getDisplayMetrics()
        );


        final float defaultMarginSize;
        // A labelSize of -1 selects 14dp; any other value is taken as a dp size.
        if (labelSize == -1f) {
            defaultMarginSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    14f,
                    resources.getDisplayMetrics()
            );
        }
        else {
            defaultMarginSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    labelSize,
                    resources.getDisplayMetrics()
            );
        }

        labelPadding = 0;

        int textSizeSp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                15f,
                resources.getDisplayMetrics()
        );
        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSizeSp);


        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        float elevation = 10f;
        shadowPaint.setShadowLayer(elevation, 0f, 0f, ambientShadowColor);
        // The stroke paint is created only for a nonzero width, and draw skips the ring when it is
        // null.
        if (strokeWidth != 0f) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setAntiAlias(true);

            // Pulling the radius in by half the width keeps the ring inside the circle; radius 20
            // with a width of 4 gives 18, so the stroke covers 16 to 20.
            this.strokeRadius = radius - strokePaint.getStrokeWidth() / 2f;
        }

        int minTouchTargetSize;

        // labelPadding is 0 at this point, so the touch target is 24dp, which is 48px at density
        // 2.
        minTouchTargetSize = (int) Math.max(24f, labelPadding);

        touchRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                minTouchTargetSize,
                resources.getDisplayMetrics()
        );

        this.centerY = centerY;
    }

    /**
     * Hits use a square box of half-width touchRadius around the center, not a circle.
     */
    public boolean hitTest(float x, float y) {
        return Math.abs(x - centerX) <= touchRadius &&
                Math.abs(y - centerY + 0f) <= touchRadius;
    }

    @Override
    public float getX() {
        return centerX;
    }

    @Override
    public void setX(float x) {
        centerX = x;
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    public void draw(Canvas canvas) {

        // The gradient runs from the top of the circle to its bottom and is rebuilt on every draw,
        // so changes to centerX and gradientColors appear at once.
        LinearGradient newShader = new LinearGradient(
                centerX, centerY - radius, centerX, centerY + radius,
                gradientColors,
                null,
                Shader.TileMode.CLAMP);


        shadowPaint.setShader(newShader);

        canvas.drawCircle(centerX, centerY, radius, shadowPaint);

        if (strokePaint != null) {

            canvas.drawCircle(centerX, centerY, strokeRadius, strokePaint);
        }



        if (labelVisible) {

            float left = centerX;
            float right = centerY;

            // The shared Rect field is reused instead of allocating a new one on each frame;
            // getTextBounds later overwrites it.
            Rect bounds = this.bounds;
            bounds.set(
                    (int) (left) - labelPadding,
                    (int) (right) - labelPadding * 2 - (int) 0f,
                    (int) (left) + labelPadding,
                    (int) (right) - (int) 0f
            );

            String label = this.label;
            Paint paint = labelPaint;
            float boundsWidth = bounds.width();

            // Measuring at a fixed 10px gives a reference width against which the fitted scale is
            // worked out.
            paint.setTextSize(10f);

            float scaledWidth = (boundsWidth * 8.0F);

            float textWidth = paint.measureText(label);

            // Fit the text to the label bounds, clamped to the allowed scale range.
            float textScale = (scaledWidth / textWidth) / density;

            // The ternary clamps the scale into [minTextScale, maxTextScale]; with zero-width
            // bounds the scale is 0, so the minimum is used.
            final float newScale =
                    textScale < minTextScale ? minTextScale :
                            textScale > maxTextScale ? maxTextScale : textScale;


            labelPaint.setTextSize(newScale * density);

            labelPaint.getTextBounds(label, 0, label.length(), bounds);

            labelPaint.setTextAlign(Paint.Align.CENTER);

            // The text is centered on centerX because of the CENTER alignment, and its baseline
            // sits labelMargin below centerY less the padding.
            canvas.drawText(label,
                    centerX,
                    centerY - labelPadding - 0 + labelMargin,
                    labelPaint);

        }
        super.draw(canvas);
    }
}
