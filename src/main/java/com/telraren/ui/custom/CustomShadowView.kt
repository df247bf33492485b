/*
 * Draws a rounded, glowing outline inset inside its bounds, using a stroke color and corner radius
 * read from XML attributes. The paint is set up once in init, its shader is rebuilt whenever the
 * size changes, and onDraw only strokes the inset rectangle.
 */
package com.telraren.ui.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import styles.CustomViewAttrs

class CustomShadowView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = Resources.getSystem().displayMetrics.density
    private var strokeColor = 0
    private var cornerRadius = 0.0f

    init {
        // Reads indices 1 and 2 of CustomViewAttrs.customShadowViewAttrs. A missing color defaults to
        // 0, which is transparent.
        val typedArray = context.theme.obtainStyledAttributes(attrs, CustomViewAttrs.customShadowViewAttrs, 0, 0)
        strokeColor = typedArray.getColor(1, 0)
        cornerRadius = typedArray.getDimension(2, 0f)
        paint.strokeWidth = 1 * density
        paint.style = Paint.Style.STROKE
        // The glow uses the stroke color with a 4dp blur, drawn through the software layer set
        // next.
        paint.setShadowLayer(4 * density, 0f, 0f, strokeColor)
        setLayerType(LAYER_TYPE_SOFTWARE, paint)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)

        // The 5dp inset equals the 4dp blur plus the 1dp stroke width.
        val insetPixels = 5 * density
        val rect = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())

        rect.inset(insetPixels, insetPixels)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Takes the size from each spec whatever its mode, so wrap_content fills the space
        // offered.
        setMeasuredDimension(
            MeasureSpec.getSize(widthSpec),
            MeasureSpec.getSize(heightSpec)
        )
    }

    override fun onSizeChanged(changedWidth: Int, changedHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(changedWidth, changedHeight, oldWidth, oldHeight)
        // The gradient runs from the bottom edge up to mid-height with strokeColor at both ends.
        // CLAMP extends that color past the ends, so the stroke stays one color.
        paint.shader = LinearGradient(
            0f,
            measuredHeight.toFloat(),
            0f,
            (measuredHeight / 2).toFloat(),
            strokeColor,
            strokeColor,
            Shader.TileMode.CLAMP
        )
    }
}
