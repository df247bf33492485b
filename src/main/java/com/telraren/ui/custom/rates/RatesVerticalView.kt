/*
 * Subclasses LinearLayout with no behavior of its own and is built from a context and required
 * attributes.
 */
package com.telraren.ui.custom.rates

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class RatesVerticalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs)
