package app.ui.widgets

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.RectF
import android.graphics.Shader
import com.github.mikephil.charting.data.BarEntry

/**
 * Draws each bar as a rounded rectangle with a glow shadow and an optional vertical gradient.
 */
class RoundedBarRenderer(chart: n6.a_2, animator: g6.a_2, viewPortHandler: s6.g_2) :
        r6.b_2(chart, animator, viewPortHandler)
{
    private val barBounds = RectF()

    override fun p(canvas: Canvas, dataSet: o6.a_2, index: Int) {

        val trans: s6.e_2 = o.a(dataSet.K())

        dataSet.j()
        s.strokeWidth = s6.f_2.c(0f)
        dataSet.j()

        if (o.b()){

            r.color = dataSet.u()

            // Each bar spans e.k plus or minus half of o.barData.j. Example: j 0.8 at k 3 gives
            // 2.6..3.4 before trans.h.
            val barWidth = o.barData.j / 2f

            // With a multiplier of 1, barRectCount equals dataSet.L(), so every entry is visited.
            val barRectCount = Math.ceil(1 * dataSet.L().toDouble()).toInt()
            val barRectLimit =
                if (barRectCount > dataSet.L())
                    dataSet.L()
                else
                    barRectCount

            for (i in 0 until barRectLimit){

                val e = dataSet.q(i) as BarEntry

                val left = e.k.toFloat() - barWidth
                val right = e.k.toFloat() + barWidth
                barBounds.left = left
                barBounds.right = right

                trans.h(barBounds)

                val viewPortHandler = this.e as s6.g_2

                // Entries whose right edge fails e are skipped. The first entry whose left edge
                // fails f ends the loop.
                if (!viewPortHandler.e(barBounds.right))
                    continue

                if (!viewPortHandler.f(barBounds.left))
                    break

                // The background rectangle fills the full height of viewPortHandler.b.
                barBounds.top = viewPortHandler.b.top
                barBounds.bottom = viewPortHandler.b.bottom

                canvas.drawRect(barBounds, r)
            }
        }
        // next.b holds four floats per bar, as left, top, right and bottom. Bar n uses
        // b[4n..4n+3].
        val next = q[index]

        // initialize the buffer
        next.c = 1f
        next.d = 1f
        o.d(dataSet.K())

        next.e = false
        next.f = o.barData.j
        next.a(dataSet)

        trans.e(next.b)

        val isSingleColor = dataSet.y().size == 1

        // A single colour is set once. Otherwise the colour is set per bar from j / 4.
        if (isSingleColor) {
            l.color = dataSet.N()
        }

        // The shadow has radius 15, no offset and colour dataSet.e(), which gives a glow on every
        // side.
        l.setShadowLayer(15f, 0f, 0f, dataSet.e())

        var j = 0
        while (j < next.b.size) {

            val viewPortHandler = e as s6.g_2

            if (!viewPortHandler.e(next.b[j + 2])) {
                j += 4
                continue
            }

            if (!viewPortHandler.f(next.b[j]))
                // Returning here stops drawing the rest of this data set.
                return

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                l.color = dataSet.s(j / 4)
            }

            if (dataSet.m() != null) {
                val gradientColor =
                    dataSet.m()
                // The gradient runs from the bar's bottom edge to its top edge along its left x,
                // so it is vertical.
                l.setShader(
                    LinearGradient(
                        next.b[j],
                        next.b[j + 3],
                        next.b[j],
                        next.b[j + 1],
                        gradientColor.a,
                        gradientColor.b,
                        Shader.TileMode.MIRROR
                    )
                )
            }
            dataSet.D()

            // A radius of half the width makes the ends fully round. Example: a 20 px wide bar
            // gets radius 10.
            val radius = (next.b[j + 2] - next.b[j])  / 2
            canvas.drawRoundRect(
                next.b[j],
                next.b[j + 1],
                next.b[j + 2],
                next.b[j + 3],
                radius,
                radius,
                l
            )

            j += 4
        }
    }
}
