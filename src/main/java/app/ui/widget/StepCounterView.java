package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class StepCounterView extends View {
    public final Paint circlePaint;
    public int completedCount;
    public final float dotGap;
    public final float lineStroke;
    public final Paint linePaint;
    public int pendingCount;
    public final float radius;
    public float stepWidth;
    public final float textSize;
    public final Paint textPaint;
    public final int viewHeight;

    public StepCounterView(Context context) {
        super(context, (AttributeSet) null, 0);
        // Sizes use the system display density, not the view's own resources, and are all in
        // pixels. Example: density 2 gives a 28 px radius and a 120 px height.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.lineStroke = 3.0f * density;
        this.dotGap = 2.0f * density;
        this.radius = 14.0f * density;
        this.viewHeight = (int) (60 * density);
        // Digit size follows the dot radius.
        this.textSize = this.radius;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.linePaint = new Paint(1);
        this.circlePaint = new Paint(1);
        this.textPaint = new Paint(1);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float f;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalCount = this.completedCount + this.pendingCount;
        float radius = this.radius;
        // With more than five steps, each gap is a fixed 135 px and the view may grow wider than
        // the spec. Otherwise the spec width is split so the outer dots touch the edges. Example:
        // 400 px width, radius 28, 4 steps gives (400 - 56) / 3 ≈ 114.7 px.
        if (totalCount > 5) {
            f = 135.0f;
        } else {
            f = totalCount == 1 ? 0.0f : ((float) (MeasureSpec.getSize(widthMeasureSpec) - (2 * radius))) / ((float) (totalCount - 1));
        }
        this.stepWidth = f;
        // Width is (steps - 1) gaps plus one dot diameter.
        setMeasuredDimension((int) (((totalCount - 1) * f) + (radius * 2)), this.viewHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float firstDotX;
        super.onDraw(canvas);
        if (canvas != null) {
            // Colour 0 is fully transparent.
            canvas.drawColor(0);
        }
        if (canvas != null) {
            if (this.completedCount > 0) {
                // The progress line ends at the centre of the last completed dot. Example: 3
                // completed, a 100 px step and radius 28 give 228.
                firstDotX = ((float) (this.completedCount - 1)) * this.stepWidth + this.radius;
            } else {
                firstDotX = 0.0f;
            }
            int midY = this.viewHeight / 2;
            canvas.drawLine(0.0f, (float) midY, firstDotX, (float) midY, this.linePaint);
            canvas.drawLine(firstDotX, (float) midY, (float) getWidth(), (float) midY, this.circlePaint);
            int stepCount = this.completedCount + this.pendingCount;
            if (stepCount > 0) {
                int step = 0;
                while (true) {
                    float cx = (((float) step) * this.stepWidth) + this.radius;
                    if (step < this.completedCount) {
                        // Completed step: filled dot with a check mark
                        canvas.drawCircle(cx, (float) (this.viewHeight / 2), this.radius, this.linePaint);
                        // Two strokes form a check inside the dot. The first runs from 0.7r to
                        // just left of centre, 0.2r lower. The second rises to 1.3r, 0.2r above
                        // the middle.
                        canvas.drawLine((((float) step) * this.stepWidth) + ((float) (this.radius * 0.7d)), (float) (this.viewHeight / 2), cx - ((float) (this.radius * 0.1d)), ((float) (this.radius * 0.2d)) + ((float) (this.viewHeight / 2)), this.textPaint);
                        canvas.drawLine(cx - ((float) (this.radius * 0.1d)), ((float) (this.radius * 0.2d)) + ((float) (this.viewHeight / 2)), (((float) step) * this.stepWidth) + ((float) (this.radius * 1.3d)), ((float) (this.viewHeight / 2)) - ((float) (this.radius * 0.2d)), this.textPaint);
                    } else {
                        canvas.drawCircle(cx, (float) (this.viewHeight / 2), this.radius, this.circlePaint);
                        String text = String.format("%02d", new Object[]{Integer.valueOf(step + 1)});
                        // Lowering the baseline by textSize / 2.5 roughly centres the digits on
                        // the dot.
                        canvas.drawText(text, 0, text.length(), cx - (this.textPaint.measureText(text) / 2), (float) (((float) (this.viewHeight / 2)) + (this.textSize / 2.5d)), this.textPaint);
                    }
                    if (step == stepCount - 1) {
                        return;
                    }
                    step++;
                }
            }
        }
    }
}
