/*
 * Draws a fixed row of PIN slots over an EditText, one per allowed character, and paints each
 * filled slot as either a centered circle drawable or the typed character. Layout happens in
 * onSizeChanged, which rebuilds the slot rectangles from the width, padding, spacing and layout
 * direction. onPreDraw then records the text length and sizes the width buffer that onDraw fills
 * and reads, so drawing depends on both having run. Text changes go to an optional
 * OnPinEnteredListener, which hears of every change and, separately, of a full-length entry.
 */
package com.telraren.ui.onboarding.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.input.NoOpActionModeCallback
import app.input.SelectAllOnLongClickListener
import app.kotlin.util.DimensionUtils
import com.telraren.R
import display.DisplayUnits
import timber.log.Timber

/**
 * An EditText subclass used as a PIN input that draws a box for each character, showing either a
 * dot or the entered character.
 */
class PinEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    private var charWidth: Float = 0.toFloat()
    /**
     * Starts as widthPixels * 0.0345 divided by density, and init multiplies it by density again,
     * so the final value is 3.45% of the screen width in pixels; a 1080 px wide screen gives about
     * 37.26 px.
     */
    private var charSpacing: Float = (resources.displayMetrics.widthPixels * 0.0345 / resources.displayMetrics.density).toFloat()
    private lateinit var charBottoms: FloatArray
    private lateinit var textWidths: FloatArray
    /**
     * Number of slots drawn; init sets it from maxLength, and it is a float because the width
     * formulas in onSizeChanged divide by it.
     */
    private var pinCount = 4f
    /**
     * How far each slot is raised above the text bottom when a slot drawable is set, which gives
     * the drawable a height; without one a slot has zero height.
     */
    private val drawableOffset: Float = DisplayUnits.dpToPx(getContext(), 50f)
    /**
     * Becomes 8 dp once init scales it by density.
     */
    private var baselineOffset:Float = 8F
    /**
     * Captured in onPreDraw; onDraw uses it rather than reading the text again, so both passes
     * agree on the length.
     */
    private var textLength: Int = 0
    private lateinit var charPaint: Paint
    private lateinit var linesPaint: Paint
    private lateinit var borderPaint: Paint
    private var maxLength = 4
    /**
     * One rectangle per slot, rebuilt on every size change; onDraw indexes it up to pinCount.
     */
    private var boxes:ArrayList<RectF> = ArrayList()
    private var listener: OnPinEnteredListener? = null
    private val cornerRadius = 10f * resources.displayMetrics.density
    private val shadowWidth = 3f * resources.displayMetrics.density
    /**
     * 0.3% of the system display width, for example about 3.24 px on a 1080 px screen.
     */
    private val borderWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.003).toFloat()
    var lineWidth = 1f * resources.displayMetrics.density
    private var boxDrawable: Drawable? = null
    // View attributes
    private var maskPins: Boolean = false
    private val fullText: CharSequence?
        get() = text

    /**
     * Sets the [OnPinEnteredListener].
     */
    fun setOnPinEnteredListener(listener: OnPinEnteredListener) {
        Timber.d("setOnPinEnteredListener $listener")
       this.listener = listener
    }

    /**
     * Replaces both paints with fresh anti-aliased ones, so only the typeface carries over; the
     * color and stroke width set in init are not kept.
     */
    private fun setCustomTypeface(typeface: Typeface?) {
        charPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linesPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        charPaint.typeface = typeface
        linesPaint.typeface = typeface
    }

    override fun setTypeface(typeface: Typeface?) {
        super.setTypeface(typeface)
        setCustomTypeface(typeface)
    }

    override fun setTypeface(typeface: Typeface?, i: Int) {
        super.setTypeface(typeface, i)
        setCustomTypeface(typeface)
    }

    init {
        val density = resources.displayMetrics.density
        charSpacing *= density
        baselineOffset *= density
        // Reads the styleable entries by index, 0 for the slot drawable and 1 for the masking
        // flag, which defaults to false; the typed array is recycled even if reading throws.
        context.obtainStyledAttributes(attrs, R.styleable.PinEditText, 0, 0).run {
            try {
                boxDrawable = getDrawable(0)
                maskPins = getBoolean(1, false)
            } finally {
                recycle()
            }
        }
        paint.color = ContextCompat.getColor(context, R.color.default_text_color)
        charPaint = Paint(paint)
        charPaint.typeface = DimensionUtils.getTypeface(context)
        linesPaint = Paint(paint)
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linesPaint.strokeWidth = lineWidth
        borderPaint.color = ContextCompat.getColor(context, R.color.default_text_color)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.setShadowLayer(shadowWidth, 0f,0f, ContextCompat.getColor(context, R.color.pin_border_shadow))
        borderPaint.strokeWidth = borderWidth
        // A software layer is used so the border paint's shadow layer is rendered around the
        // rounded rectangles.
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint)
        val typedValue = TypedValue()
        context
                .theme
                .resolveAttribute(R.attr.colorControlActivated, typedValue, true)
        // Removes the standard EditText background so only the slots drawn in onDraw are visible.
        setBackgroundResource(0)
        // Reads android:maxLength straight from the XML attributes and keeps 4 when it is absent;
        // the slot count follows it.
        maxLength = attrs
                .getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", maxLength)
        pinCount = maxLength.toFloat()

        super.setCustomSelectionActionModeCallback(NoOpActionModeCallback())
        setOnLongClickListener(SelectAllOnLongClickListener(this))
        // Takes focus and asks for the soft keyboard as soon as the view is constructed.
        requestFocus()
        val imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
    }

    fun drawBorder(canvas: Canvas, i: Int) {
        canvas.drawRoundRect(boxes[i].left, boxes[i].top, boxes[i].right, boxes[i].bottom, cornerRadius, cornerRadius, borderPaint)

       }
    override fun onDraw(canvas: Canvas) {
        // Widths are measured with the view's own paint into the array that onPreDraw sized to
        // textLength.
        paint.getTextWidths(text, 0, textLength, textWidths)
        for (i in 0 until pinCount.toInt()) {
            boxDrawable?.run {
                setBounds(
                        boxes[i].left.toInt(),
                        boxes[i].top.toInt(),
                        boxes[i].right.toInt(),
                        boxes[i].bottom.toInt())
                // 128 out of 255 draws each slot background at about half opacity.
                alpha = 128
                draw(canvas)
            }
            if (textLength > i) {
                // When maskPins is false a filled slot shows the circle drawable instead of the
                // character; only when it is true is the character itself drawn.
                if(!maskPins) {
                    val drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_pin_circle)
                    val center_x: Int = (boxes[i].right.toInt() + boxes[i].left.toInt()) / 2
                    val center_y: Int = (boxes[i].bottom.toInt() + boxes[i].top.toInt()) / 2
                    // A quarter of the slot width is the circle's half-size, so a 200 px slot gets
                    // a 100 px circle centered in it.
                    val size = (boxes[i].right.toInt() - boxes[i].left.toInt()) / 4

                    drawable?.setBounds(
                            center_x - size,
                            center_y - size,
                            center_x + size,
                            center_y + size)
                    if (drawable != null) {
                        drawable.draw(canvas)
                    }
                }
                else {
                    // Centers the i-th character in its slot. x is the slot's left edge plus half
                    // the slot width minus half the glyph width, and the baseline sits midway
                    // between top and bottom, pushed down by charWidth / 8.
                    canvas.drawText(
                            text.toString(),
                            i,
                            i + 1,
                            charWidth/2+boxes[i].left - textWidths[i] / 2,
                            (boxes[i].bottom.toInt() + boxes[i].top.toInt() + charWidth/4) / 2,
                            charPaint)
                    // Only the most recently entered slot gets the rounded border, which marks
                    // where the last digit is.
                    if (i == textLength - 1) {
                        drawBorder(canvas, i)
                    }
                }
            }
            //draw pin border
            if (textLength == 0 && i==0 && maskPins) {
                // With nothing entered, the first slot carries the border instead.
                drawBorder(canvas, i)
            }
            if (boxDrawable == null) {
                // Without a slot drawable the box has equal top and bottom, so this draws a
                // horizontal underline at the text bottom.
                canvas.drawLine(boxes[i].left, boxes[i].top, boxes[i].right, boxes[i].bottom, linesPaint)
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces the superclass's text-based measurement with the sizes offered in the specs;
        // under an UNSPECIFIED spec that size may be zero.
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        width = View.resolveSizeAndState(width, widthMeasureSpec, 1)
        height = View.resolveSizeAndState(height, heightMeasureSpec, 1)
        setMeasuredDimension(width, height)
    }

    override fun onPreDraw(): Boolean {
        textLength = fullText?.length ?: 0
        // Reallocated on every frame so its length always matches the text that onDraw measures.
        textWidths = FloatArray(textLength)
        return super.onPreDraw()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val availableWidth = width - ViewCompat.getPaddingEnd(this) - ViewCompat.getPaddingStart(this)
        // Negative spacing makes each gap as wide as a slot, so 4 slots in 700 px get 700 / 7 =
        // 100 px each. Otherwise the spacing is subtracted first, so 1000 px with 37.26 px spacing
        // gives (1000 - 111.78) / 4 ≈ 222 px.
        charWidth = if (charSpacing < 0) {
            availableWidth / (2 * pinCount - 1)
        } else {
            (availableWidth - (charSpacing * (pinCount - 1))) / pinCount
        }
        boxes = ArrayList()
        charBottoms = FloatArray(pinCount.toInt())
        val charBottom = height - paddingBottom
        val layoutDirection = ViewCompat.getLayoutDirection(this)
        val isLayoutRtl = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL
        val direction = if (isLayoutRtl) -1 else 1
        // In right-to-left layouts the first slot is placed at the end edge and later slots step
        // leftwards.
        var startX = if (isLayoutRtl)
            (width - paddingStart - charWidth).toInt()
        else
            ViewCompat.getPaddingStart(this)
        var l = 0
        while (l < pinCount) {
            boxes.add(RectF(startX.toFloat(), charBottom.toFloat(), startX.toFloat() + charWidth, charBottom.toFloat()))
            if(boxDrawable!=null) boxes[l].top = boxes[l].top - drawableOffset
            // Each step is truncated to whole pixels, so slot positions can drift by up to a pixel
            // per slot.
            startX += (if (charSpacing<0) (direction * (charWidth) * 2).toInt() else (direction * (charWidth + charSpacing)).toInt())
            charBottoms[l] = boxes[l].bottom - baselineOffset
            l++
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        Timber.d("onTextChanged $listener")
        // The entered callback fires only when the length equals maxLength exactly, while the
        // change callback below fires on every edit.
        if ((listener != null) && (text.length == maxLength)) {
            listener?.onPinEntered(text)
        }
        listener?.onPinChanged()
    }

    /**
     * A callback interface that the holder application can implement in order to be
     * notified of PIN-entered events if a listener is registered.
     */
    interface OnPinEnteredListener {
        fun onPinEntered(str: CharSequence)
        fun onPinChanged()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
