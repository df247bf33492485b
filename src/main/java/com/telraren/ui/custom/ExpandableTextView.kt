/*
 * A TextView with expand/collapse state, listeners and an animation duration read from XML. While
 * collapsed with zero collapsed lines and not animating, it measures to zero height.
 */
package com.telraren.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import styles.CustomViewAttrs

class ExpandableTextView : AppCompatTextView {
    var isExpanded = false

    internal val listeners = ArrayList<ExpandListener>()

    var isAnimating = false
        internal set

    internal val collapsedMaxLines: Int
    internal var animationDuration: Long
    internal val expandInterpolator = AccelerateDecelerateInterpolator()
    internal val collapseInterpolator = AccelerateDecelerateInterpolator()

    internal var targetHeight = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_STATE)

    constructor(context: Context, attrs: AttributeSet?, styleAttr: Int) : super(
        context,
        attrs,
        styleAttr
    ) {
        // Attribute index 0 is the duration, which defaults to 500 ms when absent; the array is
        // recycled right after.
        val typedArray =
            context.obtainStyledAttributes(attrs, CustomViewAttrs.expandableTextViewAttrs, styleAttr, DEFAULT_STATE)
        animationDuration = typedArray.getInt(0, 500).toLong()
        typedArray.recycle()
        // Read after super has applied the XML attributes, so it captures the line limit set in
        // the layout.
        collapsedMaxLines = maxLines
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, maxLines 0 while not expanded and not animating gives an EXACTLY 0 height
        // spec, so the view takes no vertical space. Every other case keeps the parent's spec.
        super.onMeasure(
            widthMeasureSpec,
            if (collapsedMaxLines == 0 && !isAnimating && !isExpanded) MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) else heightMeasureSpec
        )
    }

    /**
     * @param animationDuration duration in milliseconds
     */
    fun setAnimationDuration(animationDuration: Long) {
        this.animationDuration = animationDuration
    }

    interface ExpandListener {
        fun onExpanded()
        fun onCollapsed()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
