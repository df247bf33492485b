/*
 * Lays out its children like a ConstraintLayout and draws a stroked rounded rectangle with a
 * shadow around them. The constructor builds the paint, reads the corner radius and adds padding
 * so children stay clear of the border and shadow. onSizeChanged sets the vertical gradient
 * shader, and when no radius attribute was given it also sets a pill radius. onDraw then paints
 * the border inside the view's bounds.
 */
package com.telraren.widgets

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.telraren.R
import drawing.gradientColors

class GlowingBorderConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    private val borderWidth: Int
    private var cornerRadius: Float
    /**
     * Both sizes come from system display density: 4dp and 2dp in pixels, e.g. 8px and 4px at
     * density 2.
     */
    private val shadowRadius: Float = (Resources.getSystem().displayMetrics.density * 4)
    private val strokeWidth: Float = (Resources.getSystem().displayMetrics.density * 2)
    private val glowPaint: Paint

    init {
        val strokeColor = ResourcesCompat.getColor(resources, R.color.orange, context.theme)
        val shadowColor = strokeColor
        glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = this@GlowingBorderConstraintLayout.strokeWidth
            style = Paint.Style.STROKE
            setShadowLayer(
                shadowRadius,
                0f,
                0f,
                shadowColor
            )
        }

        // On hardware-accelerated views, older Android versions only render a shadow layer on
        // shapes with software drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, glowPaint)

        val a = context.obtainStyledAttributes(attrs, R.styleable.GlowingBorderConstraintLayout)
        // The borderRadius attribute in pixels; -1 when it is absent, which onSizeChanged treats
        // as "use half the height".
        borderWidth = a.getDimensionPixelSize(
            R.styleable.GlowingBorderConstraintLayout_borderRadius,
            -1
        )
        cornerRadius = borderWidth.toFloat()
        a.recycle()

        // ViewGroups skip onDraw by default; without this the border would never be painted.
        setWillNotDraw(false)

        // Adds shadowRadius * 2 + strokeWidth to each side on top of any padding already set; at
        // density 2 that is 8 * 2 + 4 = 20px per side.
        setPadding(
            paddingLeft + (shadowRadius * 2 + strokeWidth).toInt(),
            paddingTop + (shadowRadius * 2 + strokeWidth).toInt(),
            paddingRight + (shadowRadius * 2 + strokeWidth).toInt(),
            paddingBottom + (shadowRadius * 2 + strokeWidth).toInt()
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Each edge is inset by the shadow plus half the stroke, because the stroke is centred on
        // the path; at density 2 a 200px-wide view gets edges at 10 and 190.
        canvas?.drawRoundRect(
            (0f + shadowRadius + strokeWidth / 2),
            (0f + shadowRadius + strokeWidth / 2),
            right - left - shadowRadius - strokeWidth / 2,
            bottom - top - shadowRadius - strokeWidth / 2,
            cornerRadius,
            cornerRadius,
            glowPaint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The first layout also qualifies, since oldh is then 0.
        if (borderWidth == -1 && h != oldh) {
            cornerRadius = h / 2f
        }

        // The gradient spans the measured height top to bottom and replaces any paint colour for
        // the stroke. The shadow keeps the orange colour set in init.
        val gradient = LinearGradient(
            0f, 0f, 0f, measuredHeight.toFloat(),
            glowPaint.gradientColors(context, shadowRadius),
            null,
            Shader.TileMode.CLAMP
        )
        glowPaint.shader = gradient
    }
}
