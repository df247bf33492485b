package app.ui.widgets

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.RectF
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws each bar as a rounded rectangle with a glow shadow and an optional vertical gradient.
 */
class RoundedBarRenderer(chart: BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
        BarChartRenderer(chart, animator, viewPortHandler)
{
    private val barBounds = RectF()

    override fun drawDataSet(canvas: Canvas, dataSet: IBarDataSet, index: Int) {

        val trans: Transformer = mChart.getTransformer(dataSet.axisDependency)

        dataSet.barBorderWidth
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(0f)
        dataSet.barBorderWidth

        if (mChart.isDrawBarShadowEnabled){

            mShadowPaint.color = dataSet.barShadowColor

            // Each bar spans e.x plus or minus half of mChart.barData.barWidth. Example: barWidth 0.8 at x 3 gives
            // 2.6..3.4 before trans.rectValueToPixel.
            val barWidth = mChart.barData.barWidth / 2f

            // With a multiplier of 1, barRectCount equals dataSet.entryCount, so every entry is visited.
            val barRectCount = Math.ceil(1 * dataSet.entryCount.toDouble()).toInt()
            val barRectLimit =
                if (barRectCount > dataSet.entryCount)
                    dataSet.entryCount
                else
                    barRectCount

            for (i in 0 until barRectLimit){

                val e = dataSet.getEntryForIndex(i) as BarEntry

                val left = e.x.toFloat() - barWidth
                val right = e.x.toFloat() + barWidth
                barBounds.left = left
                barBounds.right = right

                trans.rectValueToPixel(barBounds)

                val viewPortHandler = this.mViewPortHandler as ViewPortHandler

                // Entries whose right edge fails isInBoundsLeft are skipped. The first entry whose left edge
                // fails isInBoundsRight ends the loop.
                if (!viewPortHandler.isInBoundsLeft(barBounds.right))
                    continue

                if (!viewPortHandler.isInBoundsRight(barBounds.left))
                    break

                // The background rectangle fills the full height of viewPortHandler.contentRect.
                barBounds.top = viewPortHandler.contentRect.top
                barBounds.bottom = viewPortHandler.contentRect.bottom

                canvas.drawRect(barBounds, mShadowPaint)
            }
        }
        // next.buffer holds four floats per bar, as left, top, right and bottom. Bar n uses
        // b[4n..4n+3].
        val next = mBarBuffers[index]

        // initialize the buffer
        next.setPhases(1f, 1f)
        mChart.isInverted(dataSet.axisDependency)

        next.setInverted(false)
        next.setBarWidth(mChart.barData.barWidth)
        next.feed(dataSet)

        trans.pointValuesToPixel(next.buffer)

        val isSingleColor = dataSet.colors.size == 1

        // A single colour is set once. Otherwise the colour is set per bar from j / 4.
        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }

        // The shadow has radius 15, no offset and colour dataSet.barShadowColor, which gives a glow on every
        // side.
        mRenderPaint.setShadowLayer(15f, 0f, 0f, dataSet.barShadowColor)

        var j = 0
        while (j < next.buffer.size) {

            val viewPortHandler = mViewPortHandler as ViewPortHandler

            if (!viewPortHandler.isInBoundsLeft(next.buffer[j + 2])) {
                j += 4
                continue
            }

            if (!viewPortHandler.isInBoundsRight(next.buffer[j]))
                // Returning here stops drawing the rest of this data set.
                return

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                mRenderPaint.color = dataSet.getColor(j / 4)
            }

            if (dataSet.gradientColor != null) {
                val gradientColor =
                    dataSet.gradientColor
                // The gradient runs from the bar's bottom edge to its top edge along its left x,
                // so it is vertical.
                mRenderPaint.setShader(
                    LinearGradient(
                        next.buffer[j],
                        next.buffer[j + 3],
                        next.buffer[j],
                        next.buffer[j + 1],
                        gradientColor.startColor,
                        gradientColor.endColor,
                        Shader.TileMode.MIRROR
                    )
                )
            }

            // A radius of half the width makes the ends fully round. Example: a 20 px wide bar
            // gets radius 10.
            val radius = (next.buffer[j + 2] - next.buffer[j])  / 2
            canvas.drawRoundRect(
                next.buffer[j],
                next.buffer[j + 1],
                next.buffer[j + 2],
                next.buffer[j + 3],
                radius,
                radius,
                mRenderPaint
            )

            j += 4
        }
    }
}
