/*
 * Draws a white anti-aliased outline of a rounded rectangle, inset from the view edges by a fixed
 * margin, with a white glow around it. onSizeChanged sets up the shared paint once the view has a
 * size, and onDraw only reads it. onSizeChanged also moves the view to a software layer so the
 * shadow layer is drawn.
 */
package com.telraren.ui.profile.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import util.dpToPx
import com.telraren.R

class CircleBorderView constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * All sizes are converted from dp once, when the view is built.
     */
    private val strokeWidth = 2.dpToPx()
    private val margin = 5.dpToPx()
    private val shadowRadius = 4.dpToPx()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawColor(Color.TRANSPARENT)
        // Corner radius is half of the width minus one margin; e.g. width 100 px and margin 10 px
        // give a rect from 10 to 90 with a radius of 45.
        canvas?.drawRoundRect(margin, margin, width.toFloat() - margin, height - margin, (width - margin) / 2, (width - margin) / 2, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        val color = ContextCompat.getColor(context, R.color.white)
        paint.setShadowLayer(shadowRadius, 0.0f, 0.0f, color)
        // the shadow renders only if the view does not use a GPU
        setLayerType(LAYER_TYPE_SOFTWARE, paint)
    }

}
