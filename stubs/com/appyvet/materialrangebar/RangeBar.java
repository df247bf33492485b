// Stand-in for MaterialRangeBar (com.appyvet:materialrangebar is not served): a plain View with ticks
// from tickStart to tickEnd every tickInterval, and two pins (range mode) or one pin (seek mode, once
// a setSeekPin* method is used). It keeps the pin indices, draws the line, the selected part and the
// pins, lets the user drag a pin from tick to tick and reports changes to its listener.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        /** The pins now stand at these ticks (left pin 0 in seek mode). */
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);

        void onTouchStarted();

        void onTouchEnded();

        /** The pins' x positions changed; dragging is true while the user moves a pin. */
        void onPinMoved(RangeBar rangeBar, boolean dragging);
    }

    /** The line the pins run on, in this view's x coordinates. */
    public static class Bar {
        private final float leftX;
        private final float rightX;

        Bar(float leftX, float rightX) {
            this.leftX = leftX;
            this.rightX = rightX;
        }

        public float getLeftX() { return leftX; }

        public float getRightX() { return rightX; }

        public float getLength() { return rightX - leftX; }
    }

    private float tickStart = 0f, tickEnd = 5f, tickInterval = 1f;
    private int leftIndex = 0, rightIndex = 5;
    private boolean rangeMode = true;
    private float minimumThumbDistance = -1f;
    private final float thumbSize;
    private OnRangeBarChangeListener listener;
    private boolean draggingLeft;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) { this(context, null); }

    public RangeBar(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbSize = 12f * density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2f * density);
        selectedPaint.setColor(Color.rgb(255, 64, 129));
        selectedPaint.setStrokeWidth(4f * density);
        pinPaint.setColor(Color.rgb(255, 64, 129));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        ticksChanged();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        ticksChanged();
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        ticksChanged();
    }

    /** Sets start, end and interval of the ticks at once. */
    public void setTickRange(float tickStart, float tickEnd, float tickInterval) {
        this.tickStart = tickStart;
        this.tickEnd = tickEnd;
        this.tickInterval = tickInterval;
        ticksChanged();
    }

    public float getTickStart() { return tickStart; }

    public float getTickEnd() { return tickEnd; }

    public float getTickInterval() { return tickInterval; }

    public int getTickCount() {
        if (tickInterval <= 0f || tickEnd <= tickStart) return 1;
        return (int) ((tickEnd - tickStart) / tickInterval + 1e-4f) + 1;
    }

    /** In pixels: pins closer than this are not allowed (a negative value allows any distance). */
    public void setMinimumThumbDistance(float distance) { minimumThumbDistance = distance; }

    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        rangeMode = true;
        movePins(leftPinIndex, rightPinIndex, false);
    }

    public void setSeekPinByIndex(int pinIndex) {
        rangeMode = false;
        movePins(0, pinIndex, false);
    }

    public void setSeekPinByValue(float value) {
        setSeekPinByIndex(indexOfValue(value));
    }

    public int getLeftIndex() { return leftIndex; }

    public int getRightIndex() { return rightIndex; }

    public String getLeftPinValue() { return valueText(leftIndex); }

    public String getRightPinValue() { return valueText(rightIndex); }

    public float getThumbSize() { return thumbSize; }

    public float getLeftLineSide() { return getPaddingLeft() + thumbSize; }

    public float getRightLineSide() { return Math.max(getLeftLineSide(), getWidth() - getPaddingRight() - thumbSize); }

    public Bar getBar() { return new Bar(getLeftLineSide(), getRightLineSide()); }

    public float getLeftPinXPosition() { return xOfIndex(leftIndex); }

    public float getRightPinXPosition() { return xOfIndex(rightIndex); }

    private int indexOfValue(float value) {
        return tickInterval <= 0f ? 0 : Math.round((value - tickStart) / tickInterval);
    }

    private String valueText(int index) {
        float value = tickStart + index * tickInterval;
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private float xOfIndex(int index) {
        int last = getTickCount() - 1;
        return getLeftLineSide() + (last == 0 ? 0f : (getRightLineSide() - getLeftLineSide()) * index / last);
    }

    /** New ticks keep the pins' indices; the listener hears of it only when they had to be clamped. */
    private void ticksChanged() {
        movePins(leftIndex, rightIndex, true);
    }

    /** Clamps the indices to the ticks (left never right of right), stores them and reports. */
    private void movePins(int left, int right, boolean dragging) {
        int last = getTickCount() - 1;
        right = Math.max(0, Math.min(right, last));
        left = rangeMode ? Math.max(0, Math.min(left, right)) : 0;
        boolean changed = left != leftIndex || right != rightIndex;
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null && (changed || !dragging)) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
            listener.onPinMoved(this, dragging);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int last = getTickCount() - 1;
        float span = getRightLineSide() - getLeftLineSide();
        int index = last == 0 || span <= 0f ? 0
                : Math.round((event.getX() - getLeftLineSide()) / span * last);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = rangeMode && Math.abs(event.getX() - getLeftPinXPosition()) < Math.abs(event.getX() - getRightPinXPosition());
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onTouchStarted();
                // fall through: the pin jumps to the touched tick
            case MotionEvent.ACTION_MOVE:
                index = Math.max(0, Math.min(index, last));
                int left = draggingLeft ? index : leftIndex, right = draggingLeft ? rightIndex : index;
                if (rangeMode && minimumThumbDistance > 0f && xOfIndex(right) - xOfIndex(left) < minimumThumbDistance) return true;
                movePins(left, right, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onPinMoved(this, false);
                    listener.onTouchEnded();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(getLeftLineSide(), y, getRightLineSide(), y, linePaint);
        for (int i = 0; i < getTickCount(); i++) canvas.drawCircle(xOfIndex(i), y, linePaint.getStrokeWidth(), linePaint);
        float from = rangeMode ? getLeftPinXPosition() : getLeftLineSide();
        canvas.drawLine(from, y, getRightPinXPosition(), y, selectedPaint);
        if (rangeMode) canvas.drawCircle(getLeftPinXPosition(), y, thumbSize, pinPaint);
        canvas.drawCircle(getRightPinXPosition(), y, thumbSize, pinPaint);
    }
}
