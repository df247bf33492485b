/*
 * Shows a step counter for completed and pending counts inside an inflated layout. populateRates
 * inflates rates_view_layout into this view on the first call and skips that on later calls. It
 * then builds a new StepCounterView, sets its counts, paint colors, strokes and text style, and
 * puts it in ratesViewLayout in place of any earlier counter. Finally it scrolls the horizontal
 * container back to its left edge, so each call shows a fresh counter from the start.
 */
package com.telraren.ui.custom.rates

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.kotlin.util.DimensionUtils
import app.ui.widget.StepCounterView
import com.telraren.R

class RatesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {

    fun populateRates(context: Context, completedCount: Int, pendingCount: Int) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Checking for the inner layout first keeps repeated calls from inflating a second copy
        // with duplicate ids.
        if (findViewById<LinearLayout>(R.id.ratesViewLayout) == null) {
            inflater.inflate(R.layout.rates_view_layout, this)
        }

        // build step counter view
        val stepCounter = StepCounterView(context)
        stepCounter.completedCount = completedCount
        stepCounter.pendingCount = pendingCount

        stepCounter.linePaint.apply {
            color = ContextCompat.getColor(stepCounter.context, R.color.button_pink)
        }
        stepCounter.circlePaint.apply {
            color = ContextCompat.getColor(stepCounter.context, R.color.button_purple_progress)
        }
        // Line and circle strokes share lineStroke so both parts draw at the same thickness.
        stepCounter.linePaint.strokeWidth = stepCounter.lineStroke
        stepCounter.circlePaint.strokeWidth = stepCounter.lineStroke
        stepCounter.textPaint.apply {
            color = ContextCompat.getColor(stepCounter.context, R.color.white)
            strokeWidth = stepCounter.dotGap
            strokeCap = Paint.Cap.ROUND
            textSize = stepCounter.textSize
            typeface = DimensionUtils.loadTypeface(stepCounter.context)
        }
        stepCounter.invalidate()

        val ratesViewLayout = findViewById<LinearLayout>(R.id.ratesViewLayout)
        // Clearing first means a repeated call shows only the newest counter, not a growing row of
        // them.
        ratesViewLayout.removeAllViews()
        ratesViewLayout.addView(stepCounter)

        val container = findViewById<HorizontalScrollView>(R.id.ratesViewContainer)
        // Resets any scroll left over from an earlier, wider counter.
        container.fullScroll(FOCUS_LEFT)
    }
}
