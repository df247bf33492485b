/*
 * Draws a horizontal progress bar as a custom view. A rounded background track is inset by padding
 * on every side, and a gradient-filled rounded bar on top of it has a length proportional to
 * currentValue over maxValue. All four values start from layout attributes read once in init and
 * are public vars after that. onDraw rebuilds the gradient and its glow on every pass from the
 * current values and the view size.
 */
package com.telraren.events.reviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import bd.BarViewAttrs
import com.telraren.R

class RatingsProgressBar
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : View(
            context,
            attrs,
            0
        ) {
        // Shader and shadow are set in onDraw, since both depend on the bar's current end.
        private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        // Zero or negative means no fill is drawn.
        var maxValue: Int = 0
        var currentValue: Int = 0
        var padding: Float = 0f
        var cornerRadius: Float = 0f

        init {
            // Indexes follow positions in BarViewAttrs.styleableAttrs: 0 corner radius, 1 max, 2
            // current, 3 padding.
            val attributes = context.theme.obtainStyledAttributes(attrs, BarViewAttrs.styleableAttrs, 0, 0)
            // Each missing attribute defaults to 0.
            maxValue =
                attributes.getInt(
                    1,
                    0
                )
            currentValue =
                attributes.getInt(
                    2,
                    0
                )
            padding =
                attributes.getDimension(
                    3,
                    0f
                )
            cornerRadius =
                attributes.getDimension(
                    0,
                    0f
                )

            // The track paint never changes, so it is set up once here.
            backgroundPaint.run {
                style = Paint.Style.FILL
                color =
                    ContextCompat.getColor(
                        context,
                        R.color.eventRatingProgressBgColor
                    )
            }
        }

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)

            val viewTop = padding
            val viewRight = width.toFloat() - padding
            val viewBottom = height.toFloat() - padding
            val viewStart = padding
            // Example: width 200, padding 10, maxValue 5, currentValue 3 gives (200 - 20) / 5 * 3
            // + 10 = 118, so the fill runs from x 10 to 118.
            val viewEndDouble =
                if (maxValue > 0) {
                    (
                        width.toFloat() - padding * 2f
                    ) / maxValue * currentValue.toDouble() + padding.toDouble()
                } else {
                    // With maxValue zero or below, the end equals the start and the fill has no
                    // width.
                    viewStart.toDouble()
                }
            val viewEnd = viewEndDouble.toFloat()
            // Same value as viewBottom, so the fill and the track share their bottom edge.
            val viewHeight = height.toFloat() - padding

            gradientPaint.style = Paint.Style.FILL
            // The gradient spans only the filled length, from the started color at viewStart to
            // the completed color at viewEnd, and CLAMP holds the end colors beyond that.
            gradientPaint.shader =
                LinearGradient(
                    viewStart,
                    0f,
                    viewEnd,
                    0f,
                    intArrayOf(
                        ContextCompat.getColor(
                            context,
                            R.color.eventRatingProgressStartedBgColor
                        ),
                        ContextCompat.getColor(
                            context,
                            R.color.eventRatingProgressCompletedBgColor
                        )
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )
            // Radius 9 with no offset gives an even glow in the started color all around the fill.
            gradientPaint.setShadowLayer(
                9f,
                0f,
                0f,
                ContextCompat.getColor(
                    context,
                    R.color.eventRatingProgressStartedBgColor
                )
            )

            // A software layer makes the paint's shadow layer render around the rounded rectangle.
            setLayerType(LAYER_TYPE_SOFTWARE, gradientPaint)

            canvas?.drawColor(Color.TRANSPARENT)
            // viewTop serves as both left and top because padding is the same on every side.
            canvas?.drawRoundRect(
                viewTop,
                viewTop,
                viewRight,
                viewBottom,
                cornerRadius,
                cornerRadius,
                backgroundPaint
            )
            // viewStart is likewise reused as the top edge of the fill.
            canvas?.drawRoundRect(
                viewStart,
                viewStart,
                viewEnd,
                viewHeight,
                cornerRadius,
                cornerRadius,
                gradientPaint
            )
        }
    }
