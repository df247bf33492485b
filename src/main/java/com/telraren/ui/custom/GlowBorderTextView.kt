/*
 * Draws a pill-shaped tag: a coin icon and text, right-aligned, framed by a glowing rounded
 * border, all in one display color. The constructor sets up both paints, and setDisplayColor keeps
 * the border, glow and text colors in step. onDraw places the text first and positions the icon
 * and border from the text's x.
 */
package com.telraren.ui.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.telraren.R
import app.kotlin.util.DimensionUtils
import app.ui.widgets.GlowOutlineProvider

class GlowBorderTextView : View {
    private val density = Resources.getSystem().displayMetrics.density
    internal var displayColor:Int = 0
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    internal val strokeWidth = 2 * density
    private val textSize = 11 * density
    private val padding = 4 * density
    private val cornerRadius = 12 * density
    private val viewWidth = (80 * density).toInt()
    private val verticalPadding = 4 * density
    /**
     * Height is about 3.04% of the screen height in pixels, not a dp value.
     */
    private val viewHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.0304).toInt()

    /**
     * The bitmap is 26 by 26 pixels on every screen, not scaled by density.
     */
    private val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_coin, context.theme)!!
        .toBitmap(26, 26)

    var text = ""
    private val shadowRadius = padding

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0
    ) {
        outlineProvider = GlowOutlineProvider(this)
        setDisplayColor(ContextCompat.getColor(context, R.color.orange))
        borderPaint.strokeWidth = strokeWidth
        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = displayColor
        borderPaint.setShadowLayer(shadowRadius, 0F, 0F, displayColor)
        // The border's shadow layer is drawn through a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, borderPaint)

        // Layout previews in the editor skip loading the custom typeface.
        if (!isInEditMode) {
            textPaint.typeface = DimensionUtils.loadTypeface(context)
        }
        textPaint.textSize = textSize
        textPaint.color = displayColor
    }

    fun getDisplayColor(): Int {
        return displayColor
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.drawColor(Color.TRANSPARENT)

        canvas?.apply {
            val top = verticalPadding
            val bottom = this@GlowBorderTextView.height - verticalPadding
            // Text x is the width minus 16dp minus the text width. At density 2 with width 160 and
            // text 40px wide, text1 = 160 - 32 - 40 = 88.
            var text1 = this@GlowBorderTextView.width - padding * 4 - textPaint.measureText(text)
            // Equals 15dp, since padding and verticalPadding are both 4dp; at density 2 the icon
            // starts at 88 - 30 = 58.
            val indent = padding + 15 * this@GlowBorderTextView.density - verticalPadding

            drawText(
                text, 0, text.length,
                text1,
                this@GlowBorderTextView.height / 2F + verticalPadding,
                textPaint
            )

            drawBitmap(
                icon,
                text1 - indent,
                (this@GlowBorderTextView.height / 2 - icon.height / 2).toFloat(),
                null
            )

            // The border runs from 4dp left of the icon to 8dp past the text, which is 50 to 144
            // in the same example.
            val rect = RectF(
                text1 - indent - padding,
                top,
                text1 + textPaint.measureText(text) + padding + padding,
                bottom
            )

            drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // viewHeight plus 4dp above and below; the width is fixed at 80dp whatever the specs say.
        val desiredHeight = viewHeight + verticalPadding * 2
        setMeasuredDimension(viewWidth, desiredHeight.toInt())
    }

    fun setDisplayColor(color: Int) {
        displayColor = color
        borderPaint.color = color
        borderPaint.setShadowLayer(shadowRadius, 0F, 0F, color)
        textPaint.color = color
    }
}
