package com.telraren.ui.custom.generic

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A frame that casts a soft shadow around its bounds, used behind buttons and sheet handles.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        clipToPadding = false
        outlineProvider = ViewOutlineProvider.BOUNDS
        elevation = 4 * Resources.getSystem().displayMetrics.density
    }

    /** The colour of the shape that casts the shadow; transparent casts none. */
    fun setBackgroundClr(color: Int) = setBackgroundColor(color)
}
