package com.telraren.ui.custom.customArrows

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The glowing arrow that points right; its image comes from the layout. */
class GlowRightArrow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs)
