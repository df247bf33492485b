// Stand-in for RoundedBgTextView (library coordinates unknown, not served): a TextView that draws its
// background colour as a rounded rectangle (corner radius half the height) behind the text.
package com.roundedbagroundtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundedBgTextView extends AppCompatTextView {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public RoundedBgTextView(Context context) { this(context, null); }

    public RoundedBgTextView(Context context, AttributeSet attrs) { this(context, attrs, android.R.attr.textViewStyle); }

    public RoundedBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.TRANSPARENT);
        takeColorBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        takeColorBackground();
    }

    /** A plain colour background is drawn rounded by onDraw instead of square by the view. */
    private void takeColorBackground() {
        if (backgroundPaint != null && getBackground() instanceof ColorDrawable) {
            backgroundPaint.setColor(((ColorDrawable) getBackground()).getColor());
            super.setBackground(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundPaint.getColor() != 0) {
            bounds.set(0f, 0f, getWidth(), getHeight());
            canvas.drawRoundRect(bounds, getHeight() / 2f, getHeight() / 2f, backgroundPaint);
        }
        super.onDraw(canvas);
    }
}
