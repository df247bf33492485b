/*
 * Builds a ConstraintLayout that stacks equal-size circle views at one center and prepares a
 * single AnimatorSet that repeatedly scales each circle from 1 up to maxScale while fading it out.
 * The constructor reads the styled attributes, creates the shared paint, adds the circle views and
 * builds three animators per circle. RippleCircleView.onDraw reads the outer rippleStrokeWidth and
 * paint each time it draws. Staggered start delays spread the circles over one cycle, so they
 * emerge one after another. In edit mode none of this runs and the layout stays empty.
 */
package com.telraren.ui.custom

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import styles.CustomViewAttrs
import com.telraren.R

class RippleBackground : ConstraintLayout {
    private var rippleColor = 0
    private var rippleStrokeWidth = 0f
    private var rippleRadius = 0f
    private var duration = 0
    private var maxScale = 0f
    private var rippleCount = 0
    private var running = false

    /** Whether the ripple animation was started and not stopped since. */
    var isRunning: Boolean
        get() = running
        set(value) {
            running = value
        }
    private var layoutParams: LayoutParams? = null
    private lateinit var paint: Paint
    var animatorSet: AnimatorSet? = null
    private var animators: ArrayList<Animator>? = null
    private var delay = 0
    private var style = 0
    val rippleViews: ArrayList<View> = ArrayList()

    /**
     * Attribute indices 0 to 6 follow the order of CustomViewAttrs.rippleBackgroundAttrs: color,
     * duration, radius, count, scale, stroke width, style.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val mClearPaintStroke = Paint()
        if (!isInEditMode) {
            val ta = context.obtainStyledAttributes(attrs, CustomViewAttrs.rippleBackgroundAttrs)
            rippleColor =
                ta.getColor(0, ContextCompat.getColor(context, R.color.white))
            rippleStrokeWidth =
                ta.getDimension(
                    5,
                    resources.getDimension(R.dimen.rippleStrokeWidth)
                )
            rippleRadius =
                ta.getDimension(
                    2,
                    resources.getDimension(R.dimen.rippleRadius)
                )
            // The defaults are a 3000 ms cycle, 20 circles and a maximum scale of 2.
            duration = ta.getInt(1, 3000)
            rippleCount = ta.getInt(3, 20)
            maxScale = ta.getFloat(4, 2f)
            style = ta.getInt(6, 1)
            ta.recycle()
            // Spreads the circle start times evenly across one cycle. With the defaults, 3000 / 20
            // gives 150 ms, so circle i starts i × 150 ms after the set starts. Integer division
            // truncates, and rippleCount must be nonzero here.
            delay = duration / rippleCount
            paint = Paint()
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            paint.isAntiAlias = true
            // Style 0 fills the circles. Zeroing the stroke width keeps both the view size below
            // and the radius in onDraw from reserving room for a stroke.
            if (style == 0) {
                rippleStrokeWidth = 0f
                paint.style = Paint.Style.FILL
            } else {
                paint.style = Paint.Style.STROKE
            }
            paint.color = rippleColor
            mClearPaintStroke.setXfermode(
                PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR
                )
            )
            // Each circle view is a square whose side is six times radius plus stroke. For
            // example, radius 10 px and stroke 2 px give 72 × 72 px.
            val rippleDiameter = ((rippleRadius + rippleStrokeWidth) * 6).toInt()
            val params = LayoutParams(rippleDiameter, rippleDiameter)
            layoutParams = params
            val selfParams = params
            // Constraining all four edges to the view with id rippleBackground centers every
            // circle on it, so all circles scale outward from one shared center.
            selfParams.topToTop = R.id.rippleBackground
            selfParams.bottomToBottom = R.id.rippleBackground
            selfParams.startToStart = R.id.rippleBackground
            selfParams.endToEnd = R.id.rippleBackground
            animatorSet = AnimatorSet()
            if (animatorSet != null) {
                animatorSet!!.setInterpolator(AccelerateDecelerateInterpolator())
            }
            animators = ArrayList()
            // Each circle gets scale X, scale Y and alpha animators with the same delay, duration
            // and infinite restart, so it grows and fades in step. With 20 circles the set holds
            // 60 animators.
            for (i in 0 until rippleCount) {
                val rippleView = RippleCircleView(getContext())
                addView(rippleView, layoutParams)
                rippleViews.add(rippleView)
                val scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, maxScale)
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE)
                scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART)
                scaleXAnimator.setStartDelay((i * delay).toLong())
                scaleXAnimator.setDuration(duration.toLong())
                scaleXAnimator.setupStartValues()
                if (animators != null) {
                    animators!!.add(scaleXAnimator)
                }
                val scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, maxScale)
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE)
                scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART)
                scaleYAnimator.setStartDelay((i * delay).toLong())
                scaleYAnimator.setDuration(duration.toLong())
                if (animators != null) {
                    animators!!.add(scaleYAnimator)
                }
                val alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f)
                alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE)
                alphaAnimator.setRepeatMode(ObjectAnimator.RESTART)
                alphaAnimator.setStartDelay((i * delay).toLong())
                alphaAnimator.setDuration(duration.toLong())
                if (animators != null) {
                    animators!!.add(alphaAnimator)
                }
            }
            if (animatorSet != null) {
                // playTogether starts all animators together when the set is started, and the
                // per-animator delays supply the stagger.
                animatorSet!!.playTogether(animators)
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both dimensions, so the layout is measured as though its
        // height were constrained like its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    private inner class RippleCircleView(context: Context) : View(context) {
        init {
            // Circles start invisible, and the animators change only scale and alpha, not
            // visibility.
            setVisibility(INVISIBLE)
        }

        override fun onDraw(canvas: Canvas) {
            // The radius is inset by the stroke width so the stroke stays inside the view. On a 72
            // × 72 view with a 2 px stroke, the radius is 34 and the center is at 36, 36.
            val radius = ((Math.min(width, height) / 2).toFloat() - rippleStrokeWidth)
            canvas.drawCircle(
                radius + rippleStrokeWidth, radius + rippleStrokeWidth, radius,
                paint
            )
        }
    }

}
