/*
 * Draws a step indicator: a thin rounded track with a thicker gradient bar over it, whose length
 * is current/total of the track. All geometry and the gradient are computed once in init from the
 * total and current attributes, so assigning those fields later does not change what is drawn. The
 * track is 49.3% of the screen width, taken from system metrics. When current equals total, the
 * gradient uses the "complete" colors, and onMeasure sizes the view to fit the track plus its
 * insets.
 */
package com.telraren.ui.onboarding.views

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
import androidx.core.content.ContextCompat
import com.telraren.R
import units.PixelUnits

class OnBoardingProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val containerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var total = 0
    var current = 0

    companion object {
        /**
         * Read once when the class is first used, so it does not follow later changes to the
         * display metrics.
         */
        private val layoutWidth = Resources.getSystem().displayMetrics.widthPixels
    }

    private lateinit var rect: RectF
    private lateinit var rectLine: RectF

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.OnBoardingProgressBar,
            0, 0
        )

        // Indices 0 and 1 of the styleable give total and current, each defaulting to 0.
        total = typedArray.getInt(0, 0)
        current = typedArray.getInt(1, 0)

        progressPaint.style = Paint.Style.FILL
        // For example, total 5 with current 5 picks the complete colors, and current 3 picks the
        // in-progress pair.
        val colors =
            if (total != current) intArrayOf(
                ContextCompat.getColor(context, R.color.onboarding_progress_dark),
                ContextCompat.getColor(context, R.color.onboarding_progress_light)
            )
            else
                intArrayOf(
                    ContextCompat.getColor(
                        context,
                        R.color.onboarding_progress_complete_dark
                    ),
                    ContextCompat.getColor(
                        context,
                        R.color.onboarding_progress_complete_light
                    )
                )
        // CLAMP repeats the end colors beyond the gradient's two x endpoints.
        progressPaint.shader =
            LinearGradient(
                200f,
                0f,
                measuredWidth.toFloat(),
                0f,
                colors,
                null,
                Shader.TileMode.CLAMP
            )

        progressPaint.setShadowLayer(
            7f,
            0f,
            0f,
            ContextCompat.getColor(context, R.color.onboarding_progress_shadow)
        )
        setLayerType(LAYER_TYPE_SOFTWARE, progressPaint)

        // On a 1080 px screen this is 532.44. With total 4 and current 1, the bar is 133.11 wide.
        // With total 0, the float division gives Infinity, or NaN when current is also 0.
        val totalWidth = layoutWidth * 0.493f
        // Share of the full track width covered by the current step
        val rectWidth = (totalWidth / total).toDouble() * current
        // The bar spans from 4 dp to 8 dp vertically.
        val top = PixelUnits.dpToPx(context, 4f).toFloat()
        val bottom = PixelUnits.dpToPx(context, 4f) + top
        val right = rectWidth + PixelUnits.dpToPx(context, 4f)

        // The bar is inset 4 dp from the left, so its right edge is the step width plus that
        // inset.
        rect = RectF(
            PixelUnits.dpToPx(context, 4f).toFloat(),
            bottom,
            right.toFloat(),
            top
        )
        containerPaint.style = Paint.Style.FILL
        containerPaint.color = ContextCompat.getColor(context, R.color.onboarding_porgress_container)

        // The middle is 6 dp, and the track extends 1 dp either side of it, so it sits centered
        // behind the thicker bar. It runs the full track width plus the 4 dp inset.
        val middleHeight = (top + bottom) / 2

        val topLine = middleHeight + (PixelUnits.dpToPx(context, 2f) / 2)
        val rightLine = totalWidth + PixelUnits.dpToPx(context, 4f)
        val bottomLine = middleHeight - (PixelUnits.dpToPx(context, 2f) / 2)
        rectLine = RectF(
            PixelUnits.dpToPx(context, 4f).toFloat(),
            topLine,
            rightLine,
            bottomLine
        )
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.drawColor(Color.TRANSPARENT)
        // The track is drawn first so the progress bar paints over it.
        canvas?.drawRoundRect(rectLine, 30f, 30f, containerPaint)
        canvas?.drawRoundRect(rect, 30f, 30f, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Width is the track plus a 4 dp inset on each side. Height is three 4 dp slices, 12 dp,
        // leaving room below the bar.
        val totalWidth = (layoutWidth * 0.493f).toInt() + 2 * (PixelUnits.dpToPx(context, 4f))
        val totalHeight = (PixelUnits.dpToPx(context, 4f) + PixelUnits.dpToPx(
            context,
            4f
        ) + PixelUnits.dpToPx(context, 4f)).toInt()
        setMeasuredDimension(totalWidth, totalHeight)
    }
}
