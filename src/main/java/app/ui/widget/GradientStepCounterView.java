package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.telraren.R;

public final class GradientStepCounterView extends View {
    public final Paint gradientPaint;
    public int completedCount;
    public final float density = Resources.getSystem().getDisplayMetrics().density;
    public final float dotGap;
    public final float lineStroke;
    public final Paint linePaint;
    public final Paint outlinePaint;
    public int pendingCount;
    public final float radius;
    public final int horizontalPadding;
    public final int rowGap;
    public final int rowHeight;
    public final float textSize;
    public final Rect textBounds;
    public final Paint textPaint;
    public final int viewWidth;

    public GradientStepCounterView(Context context) {
        super(context, (AttributeSet) null, 0);
        // Text uses scaledDensity, so it follows the user's font scale. Every other size uses
        // plain density.
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        this.lineStroke = 3.0f * this.density;
        this.dotGap = 2.0f * this.density;
        this.radius = 30.0f * this.density;
        this.horizontalPadding = (int) (5.0f * this.density);
        // A 60 dp column plus 5 dp padding on each side. Example: density 2 gives 10 * 2 + 120 =
        // 140 px.
        this.viewWidth = this.horizontalPadding * 2 + ((int) (60.0f * this.density));
        this.textSize = scaledDensity * 20.0f;
        this.rowGap = (int) (20 * this.density);
        // One row is a dot diameter plus the gap. Example: density 2 gives 120 + 40 = 160 px.
        this.rowHeight = (int) (this.radius * 2) + this.rowGap;
        this.textBounds = new Rect();
        this.linePaint = new Paint(1);
        this.gradientPaint = new Paint(1);
        this.outlinePaint = new Paint(1);
        this.textPaint = new Paint(1);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalSteps = this.pendingCount + this.completedCount;
        float f = this.radius;
        // Height is n diameters plus (n - 1) gaps, so nothing follows the last dot. Example:
        // density 2 and 3 steps give 3 * 120 + 2 * 40 = 440.
        setMeasuredDimension(this.viewWidth, (int) ((f * 2 * totalSteps) + ((totalSteps - 1) * this.rowGap)));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float firstDotY;
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.drawColor(0);
        }
        if (canvas != null) {
            if (this.completedCount > 0) {
                // The outline segment ends at the centre of dot index completedCount. Example: 2
                // completed, 160 px rows and radius 60 give 380.
                firstDotY = this.completedCount * this.rowHeight + this.radius;
            } else {
                firstDotY = 0.0f;
            }
            int midX = this.viewWidth / 2;
            canvas.drawLine((float) midX, 0.0f, (float) midX, firstDotY, this.outlinePaint);
            canvas.drawLine((float) midX, firstDotY, (float) midX, (float) getHeight(), this.linePaint);
            int stepCount = this.completedCount + this.pendingCount;
            if (stepCount > 0) {
                int step = 0;
                while (true) {
                    float cy = (((float) step) * this.rowHeight) + this.radius;
                    if (step < this.completedCount) {
                        canvas.drawCircle((float) midX, cy, this.radius, this.outlinePaint);
                    } else {
                        // A vertical gradient spanning exactly this dot's bounding box. CLAMP
                        // holds the end colours outside it. A new shader is built for each pending
                        // dot on every draw.
                        LinearGradient linearGradient = new LinearGradient((float) midX, ((float) step) * this.rowHeight, (float) midX, (((float) step) * this.rowHeight) + (this.radius * 2.0f), ContextCompat.getColor(getContext(), R.color.gradient_pink2), ContextCompat.getColor(getContext(), R.color.gradient_pink1), Shader.TileMode.CLAMP);
                        Paint gradientPaint = this.gradientPaint;
                        gradientPaint.setShader(linearGradient);
                        canvas.drawCircle((float) midX, cy, this.radius, gradientPaint);
                        // Drawn at its intrinsic size in the top-right corner of the row. A null
                        // drawable is skipped.
                        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.buy_for_me_checked, (Resources.Theme) null);
                        if (drawable != null) {
                            drawable.setBounds(this.viewWidth - drawable.getIntrinsicWidth(), step * this.rowHeight, this.viewWidth, ((step * this.rowHeight) + drawable.getIntrinsicHeight()));
                        }
                        if (drawable != null) {
                            drawable.draw(canvas);
                        }
                    }
                    // Steps are numbered downwards from the total count
                    String text = String.format("%02d", new Object[]{Integer.valueOf(this.completedCount + this.pendingCount - step)});
                    Paint textPaint = this.textPaint;
                    float textX = ((float) midX) - (textPaint.measureText(text) / 2.0f);
                    textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
                    // The baseline sits at the dot centre plus half the measured text height,
                    // which centres the digits vertically.
                    float textY = (((float) step) * this.rowHeight) + this.radius + ((this.textBounds.bottom - this.textBounds.top) / 2);
                    textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.anton_regular));
                    // Colour -1 is opaque white. The 2 dp blur with no offset gives a glow around
                    // the digits.
                    textPaint.setShadowLayer(this.density * 2.0f, 0.0f, 0.0f, -1);
                    canvas.drawText(text, 0, text.length(), textX, textY, textPaint);
                    if (step == stepCount - 1) {
                        return;
                    }
                    step++;
                }
            }
        }
    }
}
