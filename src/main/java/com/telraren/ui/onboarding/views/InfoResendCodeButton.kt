/*
 * Draws a text-only button that either shows a countdown with clicks removed or shows the label
 * inside a rounded, shadowed border with a click handler attached. What onDraw renders depends on
 * resendEnabled, label, seconds and fadeAlpha. resendEnabled and seconds are public and are never
 * changed in this class. A ResendCountDownTimer is built with this view and started in init. Each
 * draw calls fadeIn, which raises the alpha and schedules the next redraw until the fade ends. All
 * sizes come from whole-screen metrics computed once in init.
 */
package com.telraren.ui.onboarding.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.kotlin.util.DimensionUtils
import app.ticket.ClickListener
import input.ResendCountDownTimer
import com.telraren.R

class InfoResendCodeButton(context : Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Public, unlike textPaint, but fadeIn and onDraw still reset its alpha, color, stroke and
     * shadow on each pass.
     */
    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val horizontalPadding : Int
    private val verticalPadding : Float
    private val shadowRadius : Float
    private val strokeWidth : Float
    private val buttonHeight : Int
    private val textSize : Float
    private val cornerRadius : Float
    /**
     * Starting at 0 makes the first draws invisible. fadeIn then sets the alpha to 0, 8, …, 248
     * over 32 redraws, after which fadeAlpha is 256 and redrawing stops.
     */
    var fadeAlpha = INITIAL_ALPHA
    var displayText = ""
    var label = ""
    var seconds = ""

    internal var resendListener : OnResendListener? = null
    var resendEnabled = false

    /**
     * Started in init, so the countdown begins as soon as the view is constructed, not when it is
     * attached or shown.
     */
    internal val timer: CountDownTimer

    companion object {

        const val INITIAL_ALPHA = 0
    }

    init {
        // Uses the system display metrics rather than this view's context. On a 1080×2340 screen,
        // horizontalPadding is 60 (1080×0.056=60.48, truncated) and buttonHeight is 94
        // (2340×0.0404=94.54, truncated).
        val metrics = Resources.getSystem().displayMetrics
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        horizontalPadding = (screenWidth * 0.056).toInt()
        verticalPadding = 4f * metrics.density
        shadowRadius = 3f * metrics.density
        strokeWidth = 0.7f * metrics.density
        buttonHeight = (screenHeight * 0.0404).toInt()
        textSize = 11f * metrics.density
        cornerRadius = 14f * metrics.density
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.InfoResendCodeButton,
            0, 0
        )

        // Reads index 0 of the styleable and falls back to confirm_email_re_send when the
        // attribute is absent.
        label = resources.getString(typedArray.getResourceId(0, R.string.confirm_email_re_send))

        timer = ResendCountDownTimer(this).start()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.drawColor(Color.TRANSPARENT)
        val border = borderPaint

        border.color = ContextCompat.getColor(context, R.color.default_text_color)
        border.strokeWidth = strokeWidth
        border.style = Paint.Style.STROKE

        border.setShadowLayer(
            shadowRadius,
            0f,
            0f,
            ContextCompat.getColor(context, R.color.default_text_color)
        )

        // A software layer is set for the border paint so its shadow layer is rendered. This runs
        // on every draw.
        setLayerType(LAYER_TYPE_SOFTWARE, border)

        val text = textPaint

        text.color = ContextCompat.getColor(context, R.color.default_text_color)
        text.typeface = DimensionUtils.getTypeface(context)
        text.textSize = textSize

        if(canvas != null) {
            val topY = verticalPadding
            // Text and border both sit between verticalPadding from the top and verticalPadding
            // from the bottom.
            val bottomY = height - verticalPadding;

            if (!resendEnabled) {

                fadeIn(topY.toInt(), bottomY.toInt())
                // Clicks are removed while counting down, so taps do nothing until resendEnabled
                // turns true.
                this.setOnClickListener(null)

                // The minutes are fixed at 0, so with seconds "09" the text is the label followed
                // by " 0:09".
                val r = "$label 0:$seconds"
                displayText = r
                // x centers the text, though width / 2 is integer division. The baseline is
                // (top+bottom)/1.65: with height 100 and padding 10, (10+90)/1.65 ≈ 60.6.
                canvas.drawText(
                    r,
                    0,
                    r.length,
                    width / 2 - text.measureText(displayText) / 2,
                    ((topY + bottomY) / 1.65).toFloat(),
                    text
                )

            } else {

                fadeIn(topY.toInt(), bottomY.toInt())

                // The handler is reattached on every draw. A tap starts the countdown again, then
                // asks the listener, if one is set, to resend.
                setOnClickListener(ClickListener(this, 15))
                val r = label
                displayText = r

                canvas.drawText(
                    r,
                    0,
                    r.length,
                    (width / 2) - (text.measureText(displayText) / 2),
                    ((topY + bottomY) / 1.65).toFloat(),
                    text
                )
                // The border extends horizontalPadding past the text on each side: with text 200
                // wide, padding 60 and width 600, left is 140 and right is 460.
                val left = (width / 2) - (text.measureText(displayText) / 2) - horizontalPadding
                val right = left + text.measureText(displayText) + 2 * horizontalPadding
                canvas.drawRoundRect(left, topY, right, bottomY, cornerRadius, cornerRadius, border)
            }
        }
    }

    // Raises the paints' alpha step by step and redraws until fully opaque.
    fun fadeIn(top : Int, bottom: Int){

        if (fadeAlpha <255){

            borderPaint.alpha = fadeAlpha
            textPaint.alpha = fadeAlpha
            fadeAlpha+=8
            // Schedules a redraw 2 ms later, and that draw calls fadeIn again, which keeps the
            // loop running.
            postInvalidateDelayed(2,left,top,right,bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // With buttonHeight 94 and density 2.75, verticalPadding is 11, so the height is 94 + 22 =
        // 116.
        val desiredHeight = ( buttonHeight + 2 * verticalPadding).toInt()
        setMeasuredDimension(widthMeasureSpec, desiredHeight)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnResendListener(listener: OnResendListener){
        resendListener = listener
    }

    interface OnResendListener{
        fun onResend()
    }

}
