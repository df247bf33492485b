package com.telraren.ui.custom.generic

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.telraren.R

/**
 * An on/off switch drawn as a rounded track with a round thumb. [progress] runs from 0 (off) to 1
 * (on) and moves the thumb; a tap toggles [isChecked], animates the thumb and tells the listener.
 */
class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    var progress = 0f
    private var listener: OnCheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val track = RectF()

    var isChecked = false
        set(value) {
            field = value
            progress = if (value) 1f else 0f
            invalidate()
        }

    init {
        isClickable = true
        setOnClickListener {
            val checked = !isChecked
            isChecked = checked
            ValueAnimator.ofFloat(if (checked) 0f else 1f, if (checked) 1f else 0f).apply {
                duration = 200
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
            }.start()
            listener?.onCheckedChanged(checked)
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((44 * density).toInt(), widthMeasureSpec),
            resolveSize((24 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        track.set(0f, 0f, width.toFloat(), h)
        paint.color = ContextCompat.getColor(context, if (progress >= 0.5f) R.color.app_yellow else R.color.default_text_color)
        paint.alpha = if (isEnabled) 255 else 100
        canvas.drawRoundRect(track, h / 2, h / 2, paint)
        paint.color = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        val radius = h / 2 - h / 10
        val cx = h / 2 + (width - h) * progress
        canvas.drawCircle(cx, h / 2, radius, paint)
    }
}
