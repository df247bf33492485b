// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): draws each data set of a bar chart as plain rectangles (a gradient when the set has one, and a
// full-height shadow bar behind each bar when the chart asks for bar shadows). Subclasses may
// override drawDataSet.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {
    protected final BarDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mShadowPaint = new Paint();
    protected final Paint mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void initBuffers() {
        BarData data = mChart.getBarData();
        mBarBuffers = new BarBuffer[data == null ? 0 : data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) mBarBuffers[i] = new BarBuffer();
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        if (mBarBuffers.length != data.getDataSetCount()) initBuffers();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() > 0) drawDataSet(c, set, i);
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidthHalf = mChart.getBarData().getBarWidth() / 2f;
        RectF rect = new RectF();
        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.setColor(dataSet.getBarShadowColor());
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float x = dataSet.getEntryForIndex(i).getX();
                rect.set(x - barWidthHalf, 0f, x + barWidthHalf, 0f);
                trans.rectValueToPixel(rect);
                rect.top = mViewPortHandler.getContentRect().top;
                rect.bottom = mViewPortHandler.getContentRect().bottom;
                c.drawRect(rect, mShadowPaint);
            }
        }
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        boolean border = dataSet.getBarBorderWidth() > 0f;
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        float[] b = buffer.buffer;
        for (int j = 0; j < b.length; j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(b[j + 2])) continue;
            if (!mViewPortHandler.isInBoundsRight(b[j])) break;
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            GradientColor gradient = dataSet.getGradientColor();
            mRenderPaint.setShader(gradient == null ? null : new LinearGradient(b[j], b[j + 3], b[j], b[j + 1],
                    gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.MIRROR));
            c.drawRect(b[j], b[j + 1], b[j + 2], b[j + 3], mRenderPaint);
            if (border) c.drawRect(b[j], b[j + 1], b[j + 2], b[j + 3], mBarBorderPaint);
        }
    }
}
