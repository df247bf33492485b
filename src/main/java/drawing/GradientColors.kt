package drawing

import android.content.Context
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.telraren.R

/**
 * The colours of the pink glow gradient, top to bottom, and the paint's glow in the first of them
 * with the given radius.
 */
fun Paint.gradientColors(context: Context, radius: Float): IntArray {
    val start = ContextCompat.getColor(context, R.color.gradient_pink1)
    val end = ContextCompat.getColor(context, R.color.gradient_pink2)
    setShadowLayer(radius, 0f, 0f, start)
    return intArrayOf(start, end)
}
