/*
 * Draws a fixed 28dp close button: a translucent white disc with a white X whose strokes carry a
 * white glow.
 */
package com.telraren.ui.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.telraren.R

class CloseShadowCircle(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Uses the system display density, not the context's, to turn dp into pixels.
     */
    private val density = Resources.getSystem().displayMetrics.density

    private val inset = 9 * density
    private val shadowRadius = 4 * density
    private val strokeWidth = 2 * density
    private val size = (28 * density).toInt()
    /**
     * Truncates density before scaling, so density 2.625 gives 2 * 13 = 26 out of 255, while 3.0
     * gives 39.
     */
    private val fillAlpha = density.toInt() * 13

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawColor(Color.TRANSPARENT)
        shadowPaint.apply {
            color = ContextCompat.getColor(context, R.color.white)
            strokeWidth = this@CloseShadowCircle.strokeWidth
            setShadowLayer(shadowRadius, 0f, 0f, ContextCompat.getColor(context, R.color.white))
        }
        fillPaint.apply {
            color = ContextCompat.getColor(context, R.color.white)
            alpha = fillAlpha
        }
        // The shadow layer on the X strokes is drawn through a software layer, which is set again
        // on every draw.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint)
        canvas?.apply {
            // Radius is half the width, which fits because onMeasure makes the view square.
            drawCircle(
                (this@CloseShadowCircle.width / 2).toFloat(),
                (this@CloseShadowCircle.height / 2).toFloat(),
                (this@CloseShadowCircle.width / 2).toFloat(),
                fillPaint
            )
            // The two strokes cross from corner to corner, with each end 9dp in from the edges.
            drawLine(
                inset, inset,
                this@CloseShadowCircle.width - inset, this@CloseShadowCircle.height - inset,
                shadowPaint
            )
            drawLine(
                this@CloseShadowCircle.width - inset, inset,
                inset, this@CloseShadowCircle.height - inset,
                shadowPaint
            )
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // Overrides whatever the parent asked for, so the view is always size by size pixels.
        setMeasuredDimension(size, size)
    }
}
