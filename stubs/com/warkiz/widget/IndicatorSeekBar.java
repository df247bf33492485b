// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar is not served): a View built from a
// Builder with tickCount ticks from min to max. It draws the track, the part up to the thumb, the tick
// marks, the tick texts (on a rounded background when drawTickTextsBackground is set) and the thumb with
// its text; the user drags the thumb from tick to tick and the listener hears of it.
package com.warkiz.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private final Builder builder;
    private float progress;
    private String[] tickTexts;
    private int[] tickSelectedMarksColors;
    private int tickTextBackgroundColor = Color.TRANSPARENT;
    private int tickSelectedTextBackgroundColor = Color.TRANSPARENT;
    private float tickTextsBackgroundCorners;
    private float tickTextsBgShadowRadius;
    /** (guess) Draws the tick texts on a rounded background (colours, corners and shadow set above). */
    public boolean drawTickTextsBackground;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public IndicatorSeekBar(Builder builder) {
        super(builder.context);
        this.builder = builder;
        float density = builder.context.getResources().getDisplayMetrics().density;
        if (builder.thumbSize <= 0) builder.thumbSize = (int) (14 * density);
        if (builder.trackBackgroundSize <= 0) builder.trackBackgroundSize = (int) (2 * density);
        if (builder.trackProgressSize <= 0) builder.trackProgressSize = (int) (2 * density);
        if (builder.tickTextsSize <= 0) builder.tickTextsSize = (int) (13 * density);
        if (builder.thumbTextSize <= 0) builder.thumbTextSize = (int) (14 * density);
        if (builder.tickMarksSize <= 0) builder.tickMarksSize = (int) (10 * density);
        tickTexts = builder.tickTextsCustomArray;
        progress = Math.max(builder.min, Math.min(builder.progress, builder.max));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) { this.listener = listener; }

    public int getProgress() { return Math.round(progress); }

    public void setProgress(float progress) {
        this.progress = Math.max(builder.min, Math.min(progress, builder.max));
        invalidate();
    }

    public float getMax() { return builder.max; }

    public float getMin() { return builder.min; }

    public int getTickCount() { return builder.tickCount; }

    /** Replaces the texts drawn under the ticks. */
    public void customTickTexts(String[] tickTexts) {
        this.tickTexts = tickTexts;
        requestLayout();
        invalidate();
    }

    public void setTickSelectedMarksColors(int[] colors) { tickSelectedMarksColors = colors; invalidate(); }

    public void setTickTextBackgroundColor(int color) { tickTextBackgroundColor = color; invalidate(); }

    public void setTickSelectedTextBackgroundColor(int color) { tickSelectedTextBackgroundColor = color; invalidate(); }

    public void setTickTextsBackgroundCorners(float radius) { tickTextsBackgroundCorners = radius; invalidate(); }

    public void setTickTextsBgShadowRadius(float radius) { tickTextsBgShadowRadius = radius; invalidate(); }

    private float trackLeft() { return getPaddingLeft() + Math.max(builder.thumbSize, tickTextWidth()) / 2f; }

    private float trackRight() { return Math.max(trackLeft(), getWidth() - getPaddingRight() - Math.max(builder.thumbSize, tickTextWidth()) / 2f); }

    private float trackY() { return getPaddingTop() + builder.thumbSize / 2f + 2f; }

    private float tickTextWidth() {
        textPaint.setTextSize(builder.tickTextsSize);
        float width = 0f;
        if (tickTexts != null) for (String t : tickTexts) if (t != null) width = Math.max(width, textPaint.measureText(t));
        return width + (drawTickTextsBackground ? tickTextsBackgroundCorners : 0f);
    }

    private float xOf(float value) {
        float span = builder.max - builder.min;
        return trackLeft() + (span <= 0f ? 0f : (value - builder.min) / span * (trackRight() - trackLeft()));
    }

    private float tickValue(int i) {
        return builder.tickCount <= 1 ? builder.min : builder.min + (builder.max - builder.min) * i / (builder.tickCount - 1);
    }

    /** The thumb's centre in this view's x coordinates. */
    public float getThumbCenterX() { return xOf(progress); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + builder.thumbSize + 4 + getPaddingBottom();
        if (builder.showTickText) height += (int) (builder.tickTextsSize * 2.2f + tickTextsBgShadowRadius * 2);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) post(listener::onLayoutChanged);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through: the thumb jumps to the touched tick
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return false;
        }
    }

    /** Moves the thumb to the tick nearest x (or to x when there are no ticks) and reports a change. */
    private void seekTo(float x) {
        float span = trackRight() - trackLeft();
        float fraction = span <= 0f ? 0f : Math.max(0f, Math.min((x - trackLeft()) / span, 1f));
        float value = builder.min + fraction * (builder.max - builder.min);
        if (builder.tickCount > 1) value = tickValue(Math.round(fraction * (builder.tickCount - 1)));
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.fromUser = true;
            listener.onSeeking(params);
        }
    }

    private int stateColor(ColorStateList list, boolean selected, int fallback) {
        if (list == null) return fallback;
        return list.getColorForState(selected ? new int[]{android.R.attr.state_selected} : new int[]{}, list.getDefaultColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY(), thumbX = getThumbCenterX();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(builder.trackBackgroundSize);
        paint.setColor(builder.trackBackgroundColor);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setStrokeWidth(builder.trackProgressSize);
        paint.setColor(builder.trackProgressColor);
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < builder.tickCount; i++) {
            float value = tickValue(i), x = xOf(value);
            boolean selected = value <= progress;
            if (builder.showTickMarksType != TickMarkType.NONE) {
                int fallback = builder.trackBackgroundColor;
                if (selected && tickSelectedMarksColors != null && tickSelectedMarksColors.length > 0)
                    fallback = tickSelectedMarksColors[Math.min(i, tickSelectedMarksColors.length - 1)];
                paint.setColor(selected && tickSelectedMarksColors != null ? fallback : stateColor(builder.tickMarksColorStateList, selected, fallback));
                canvas.drawCircle(x, y, builder.tickMarksSize / 2f, paint);
            }
            if (builder.showTickText && tickTexts != null && i < tickTexts.length && tickTexts[i] != null) {
                textPaint.setTextSize(builder.tickTextsSize);
                textPaint.setTypeface(builder.tickTextsTypeFace);
                float textY = y + builder.thumbSize / 2f + builder.tickTextsSize * 1.4f + tickTextsBgShadowRadius;
                if (drawTickTextsBackground) {
                    float half = textPaint.measureText(tickTexts[i]) / 2f + tickTextsBackgroundCorners / 2f;
                    rect.set(x - half, textY - builder.tickTextsSize * 1.1f, x + half, textY + builder.tickTextsSize * 0.4f);
                    paint.setColor(value == progress ? tickSelectedTextBackgroundColor : tickTextBackgroundColor);
                    paint.setShadowLayer(tickTextsBgShadowRadius, 0f, 0f, Color.argb(60, 0, 0, 0));
                    canvas.drawRoundRect(rect, tickTextsBackgroundCorners, tickTextsBackgroundCorners, paint);
                    paint.clearShadowLayer();
                }
                textPaint.setColor(stateColor(builder.tickTextsColorStateList, value == progress, Color.GRAY));
                canvas.drawText(tickTexts[i], x, textY, textPaint);
            }
        }
        paint.setColor(builder.thumbColor);
        canvas.drawCircle(thumbX, y, builder.thumbSize / 2f, paint);
        if (builder.showThumbText) {
            textPaint.setTextSize(builder.thumbTextSize);
            textPaint.setTypeface(builder.thumbTextTypeface);
            textPaint.setColor(builder.thumbTextColor);
            canvas.drawText(String.valueOf(getProgress()), thumbX, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
