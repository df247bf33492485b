/*
 * Draws a fixed-width pill label that centers, left to right, an optional secondary value with a
 * plus sign, a coins icon and the main text, inside a rounded border stroked with a vertical
 * gradient. The constructor derives sizes from screen density and height, and onMeasure fixes the
 * view size from them. onSizeChanged sets the paints' colors, typeface, text size and border
 * shader, so the paints are ready only after the first size change. onDraw lays the pieces out
 * from measured text widths on every pass. viewText and viewSecondText are plain properties, so
 * changing them does not itself request a redraw.
 */
package com.telraren.ui.custom.chartAndSeek

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.kotlin.util.DimensionUtils
import com.telraren.R
import drawing.gradientColors

class PriceRangeWithCoinsLabel : View {
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valueTextPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelTextPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val plusPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val viewWidth: Int
    private val padding: Float
    private val gradientStep: Float
    private val borderWidth: Float
    private val baseHeight: Int
    private val textSize: Float
    private var rectLeft = 0f
    private val cornerRadius: Float
    var viewText: String = ""
    var viewSecondText: String = ""
    private val coinsIcon: Bitmap


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Dimensions use the system display metrics rather than the view's own resources, and
        // every dp-based value below is multiplied by this density.
        val scale = Resources.getSystem().displayMetrics.density
        val height = Resources.getSystem().displayMetrics.heightPixels
        padding = 4 * scale
        gradientStep = 3f * scale
        borderWidth = 1.5f * scale
        // The base height is 3.04% of screen height, so 2000 px gives 60 px. onMeasure adds the
        // padding on both sides.
        baseHeight = (height * 0.0304).toInt()
        textSize = 11f * scale
        cornerRadius = scale * 12f
        viewText = ""
        viewSecondText = ""
        viewWidth = (130f * scale).toInt()
        val iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_coins)
        // The icon is scaled to two thirds of its decoded size without filtering, so 96 × 96 px
        // becomes 64 × 64.
        coinsIcon = Bitmap.createScaledBitmap(iconBitmap, (iconBitmap.width / 1.5).toInt(), (iconBitmap.height / 1.5).toInt(), false)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawColor(Color.TRANSPARENT)
        val drawWidth = width
        val drawHeight = height
        canvas?.let {
            val startY = padding
            val endY = drawHeight - padding

            val spacePadding = 10f
            // Covers the width of the secondary value, the plus sign and the 10 px gap after each.
            // It is counted even when the secondary value is blank.
            val paddedPlusWidth =
                valueTextPaint.measureText(viewSecondText) + spacePadding + valueTextPaint.measureText("+") + spacePadding
            val imageWidth = 50f

            // The icon slot is a fixed 50 px regardless of the bitmap's width. Example: secondary
            // 30 px, plus 8 px and main 40 px give 58 + 40 + 50 = 148, so on a 200 px view drawing
            // starts at x = 26.
            val totalTextWidth = paddedPlusWidth + valueTextPaint.measureText(viewText) + imageWidth
            val centerX = drawWidth / 2
            var currentX = centerX - totalTextWidth / 2
            // Dividing the sum of top and bottom by 1.65 instead of 2 puts the text baseline below
            // the middle. With bounds 4 to 64, the baseline is about 41 rather than 34.
            val textOffsetY = (startY + endY) / 1.65


            it.drawText(viewSecondText, 0, viewSecondText.length, currentX, textOffsetY.toFloat(), valueTextPaint)
            currentX += valueTextPaint.measureText(viewSecondText) + spacePadding
            // The plus sign is drawn only when there is a secondary value, but the gap after that
            // value is always advanced.
            if (!viewSecondText.isNullOrBlank()) {
                it.drawText("+", 0, 1, currentX, textOffsetY.toFloat(), plusPaint)
                currentX += valueTextPaint.measureText("+") + spacePadding
            }

            it.drawBitmap(coinsIcon, currentX, (5 + startY), null)
            currentX += imageWidth
            it.drawText(viewText, 0, viewText.length, currentX, textOffsetY.toFloat(), labelTextPaint)

            // The border extends 20 px past the text run on each side. The right edge adds the
            // main text width to the x where that text starts.
            rectLeft = centerX - totalTextWidth / 2 - spacePadding * 2
            val rectRight = currentX + valueTextPaint.measureText(viewText) + spacePadding * 2
            it.drawRoundRect(rectLeft, startY, rectRight, endY, cornerRadius, cornerRadius, borderPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = viewWidth
        val measuredHeight = (2 * padding + baseHeight).toInt()
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        borderPaint.strokeWidth = borderWidth
        borderPaint.style = Paint.Style.STROKE
        // Colors come from the gradientColors extension. The shader runs top to bottom over the
        // measured height and clamps beyond it.
        val gradientColors = borderPaint.gradientColors(context, gradientStep)

        borderPaint.setShader(
            LinearGradient(
                0f, 0f, 0f, measuredHeight.toFloat(),
                gradientColors, null, Shader.TileMode.CLAMP
            )
        )
        setLayerType(LAYER_TYPE_SOFTWARE, borderPaint)

        valueTextPaint.color = ContextCompat.getColor(context, R.color.app_red)
        labelTextPaint.color = ContextCompat.getColor(context, R.color.orange_dark)
        plusPaint.color = ContextCompat.getColor(context, R.color.white)

        // All three text paints share the typeface and the density-scaled text size, so text drawn
        // with any of them matches the widths measured with valueTextPaint in onDraw.
        valueTextPaint.apply {
            typeface = DimensionUtils.getTypeface(context)
            this.textSize = this@PriceRangeWithCoinsLabel.textSize
        }

        plusPaint.apply {
            typeface = DimensionUtils.getTypeface(context)
            this.textSize = this@PriceRangeWithCoinsLabel.textSize
        }

        labelTextPaint.apply {
            typeface = DimensionUtils.getTypeface(context)
            this.textSize = this@PriceRangeWithCoinsLabel.textSize
        }
    }
}
