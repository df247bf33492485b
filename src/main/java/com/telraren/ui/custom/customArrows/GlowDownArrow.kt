package com.telraren.ui.custom.customArrows

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The glowing arrow that points down; its image comes from the layout. */
class GlowDownArrow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs)
