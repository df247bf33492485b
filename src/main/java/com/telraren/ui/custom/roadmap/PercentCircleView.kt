/*
 * Draws a percentage as centered text, a fixed-radius circle outline and a gradient arc that
 * sweeps clockwise from the top in proportion to percent. The constructor builds every paint once
 * from density-scaled sizes. onDraw recomputes the arc bounds around the view center on each pass,
 * then draws the text, the circle and the arc in that order. onMeasure makes the view a square as
 * wide as its given width. Assigning percent does not redraw by itself, so a new value appears
 * only after the next invalidate.
 */
package com.telraren.ui.custom.roadmap

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.kotlin.util.DimensionUtils
import com.telraren.R
import java.text.DecimalFormat

class PercentCircleView(
    context: Context,
    attributeSet: AttributeSet?
) : View(context, attributeSet, 0) {

    private var circlePaint: Paint
    private val arcPaint: Paint
    private var bottomMarkPaint: Paint
    private var iconPaint: Paint
    private val dashedArcPaint: Paint
    private val textPaint: Paint
    private var linePaint: Paint

    private val arcBounds: RectF

    /**
     * Percent on a 0 to 100 scale: 50 gives a 180 degree arc, and values above 100 sweep past a
     * full circle.
     */
    var percent: Double = .0

    private val strokeWidth: Float
    private val bottomLineWidth: Float
    private val arcCenterMargins: Float
    /**
     * Sizes are dp values turned into pixels with the system density: at density 2 the text is
     * 28px and the radius is 50px.
     */
    private val textSize = 14 * Resources.getSystem().displayMetrics.density
    private val radius = 25 * Resources.getSystem().displayMetrics.density

    init {
        val pixelDensity = Resources.getSystem().displayMetrics.density
        strokeWidth = 3f * pixelDensity
        bottomLineWidth = 1f * pixelDensity
        val iconStrokeWidth = 2f * pixelDensity
        arcCenterMargins = 56f * pixelDensity

        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bottomMarkPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dashedArcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

        iconPaint = createPaint(R.color.white, iconStrokeWidth, Paint.Style.STROKE)
        linePaint = createPaint(R.color.white, iconStrokeWidth, Paint.Style.STROKE, true).apply {
            strokeCap = Paint.Cap.ROUND
        }
        circlePaint = createPaint(R.color.colorPrimaryDark, bottomLineWidth * 4, Paint.Style.STROKE)

        dashedArcPaint.apply {
            color = ContextCompat.getColor(context, R.color.button_purple_progress)
            strokeWidth = this@PercentCircleView.strokeWidth
            style = Paint.Style.STROKE
            // Dash pattern of 30px drawn, then 15px gap, starting at no offset.
            pathEffect = DashPathEffect(floatArrayOf(30f, 15f), 0f)
        }

        arcBounds =
            RectF(arcCenterMargins, arcCenterMargins, measuredWidth - arcCenterMargins, measuredHeight - arcCenterMargins)

        arcPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@PercentCircleView.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        bottomMarkPaint = createPaint(R.color.top_bar_scrolled, bottomLineWidth, Paint.Style.FILL_AND_STROKE)
        textPaint.apply {
            typeface = DimensionUtils.loadTypeface(context)
            color = ContextCompat.getColor(context, R.color.white)
            textSize = this@PercentCircleView.textSize
        }
    }

    /**
     * The canvas is nullable here, so nothing is drawn when it is null.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.drawColor(Color.TRANSPARENT)
        if (canvas == null) return

        // "0.#" keeps at most one decimal and drops a trailing zero: 12.34 gives "12.3%" and 100.0
        // gives "100%".
        val text: String = DecimalFormat("0.#").format(percent) + "%"

        // x subtracts half the text width to center it horizontally. Because ascent is negative,
        // the y offset moves the baseline down: ascent -30 and descent 8 put it 11px below center,
        // which centers the glyphs vertically.
        canvas.drawText(
            text,
            0,
            text.length,
            measuredWidth.div(2).toFloat() - textPaint.measureText(text) / 2f,
            measuredHeight.div(2).toFloat() - ((textPaint.descent() + textPaint.ascent()) / 2f),
            textPaint
        )

        val centerX = measuredWidth.div(2).toFloat()
        val centerY = measuredHeight.div(2).toFloat()
        canvas.drawCircle(centerX, centerY, radius, circlePaint)

        // Sets the bounds to a square of side 2 × radius centered in the view, so the arc lies on
        // the drawn circle.
        arcBounds.apply {
            left = centerX - radius
            top = centerY - radius
            right = centerX + radius
            bottom = centerY + radius
        }

        // A new horizontal purple-to-yellow gradient is built on each draw. CLAMP holds the end
        // colors beyond its span.
        arcPaint.apply {
            shader = LinearGradient(
                arcBounds.top,
                0f,
                measuredHeight / 2f,
                0f,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.progress_purple),
                    ContextCompat.getColor(context, R.color.progress_yellow)
                ),
                null,
                Shader.TileMode.CLAMP
            )
            setShadowLayer(strokeWidth, 0f, 0f, ContextCompat.getColor(context, R.color.progress_yellow))
            // A software layer lets the yellow shadow glow render, because hardware-accelerated
            // drawing may skip shadow layers on shapes.
            setLayerType(LAYER_TYPE_SOFTWARE, this)
        }

        // 270 degrees is the top of the circle, and positive sweeps run clockwise: percent 25 ends
        // the arc at the three o'clock point.
        canvas.drawArc(arcBounds, 270f, (percent / 100 * 360).toFloat(), false, arcPaint)
    }

    /**
     * Builds an anti-aliased paint with the resolved color, width and style. With hasShadow it
     * adds a glow in the same color, blurred by the view's arc stroke width, and switches the
     * whole view to a software layer.
     */
    private fun createPaint(
        @ColorRes colorRes: Int,
        strokeWidth: Float,
        style: Paint.Style,
        hasShadow: Boolean = false
    ): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = ContextCompat.getColor(context, colorRes)
            it.strokeWidth = strokeWidth
            it.style = style
            if (hasShadow) {
                it.setShadowLayer(this@PercentCircleView.strokeWidth, 0f, 0f, ContextCompat.getColor(context, colorRes))
                setLayerType(LAYER_TYPE_SOFTWARE, it)
            }
        }
    }

    /**
     * Keeps super's measurement, then forces the height to match the width: a 300px width gives
     * 300×300. The circle and text are centered in that square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, width) // Square shape.
    }
}
