// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): a plain View that keeps the settings and data it is given and draws the bars through its
// renderer (BarChartRenderer, or one set with setRenderer) inside the padding.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View implements BarDataProvider {
    private BarData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private BarChartRenderer renderer = new BarChartRenderer(this, animator, viewPortHandler);
    private final Paint gridBackgroundPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private boolean touchEnabled = true, drawBarShadow, drawValueAboveBar = true, pinchZoom, fitBars;
    private boolean drawGridBackground = true, drawBorders;

    public BarChart(Context context) { this(context, null); }

    public BarChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
    }

    public BarData getData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        renderer.initBuffers();
        invalidate();
    }

    @Override
    public BarData getBarData() { return data; }

    /** Re-reads the data after its sets changed. */
    /** Shows the bars grown in; this stand-in draws them at once, whatever the duration. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        renderer.initBuffers();
    }

    /** With true, half a bar of room is left at both ends so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isTouchEnabled() { return touchEnabled; }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    @Override
    public boolean isDrawBarShadowEnabled() { return drawBarShadow; }

    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }

    public boolean isDrawValueAboveBarEnabled() { return drawValueAboveBar; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public boolean isPinchZoomEnabled() { return pinchZoom; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public ChartAnimator getAnimator() { return animator; }

    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public BarChartRenderer getRenderer() { return renderer; }

    public void setRenderer(BarChartRenderer renderer) {
        if (renderer != null) this.renderer = renderer;
        this.renderer.initBuffers();
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) { return transformer; }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) { return false; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewPortHandler.setContentRect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (drawGridBackground) canvas.drawRect(viewPortHandler.getContentRect(), gridBackgroundPaint);
        if (drawBorders) canvas.drawRect(viewPortHandler.getContentRect(), borderPaint);
        if (data == null || data.getDataSetCount() == 0) return;
        // The x window holds every bar whole (with fitBars also half a bar of room at each end);
        // the y window runs from the axis minimum (or 0, or the lowest value) to the highest value.
        float half = data.getBarWidth() / 2f;
        float room = fitBars ? half : 0f;
        float xMin = data.getXMin() - half - room, xMax = data.getXMax() + half + room;
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        float yMax = Math.max(data.getYMax(), yMin);
        transformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin, yMin);
        renderer.drawData(canvas);
    }
}
