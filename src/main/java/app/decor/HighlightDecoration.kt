package app.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R

/**
 * Draws a glowing orange border around the row at [highlightPosition]; -1 highlights nothing.
 */
class HighlightDecoration(context: Context) : RecyclerView.ItemDecoration() {

    var highlightPosition = -1

    private val density = context.resources.displayMetrics.density
    private val cornerRadius = 12 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = ContextCompat.getColor(context, R.color.orange)
        setShadowLayer(4 * density, 0f, 0f, color)
    }
    private val rect = RectF()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == highlightPosition) {
                rect.set(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat())
                c.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            }
        }
    }
}
