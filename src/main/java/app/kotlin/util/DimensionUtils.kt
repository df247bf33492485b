package app.kotlin.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.telraren.R
import java.text.NumberFormat
import kotlin.math.roundToInt

/**
 * Pixel conversions, counts and the app fonts. Conversions without a context use the system
 * display metrics.
 */
object DimensionUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).roundToInt()

    @JvmStatic
    fun roundToPixels(value: Float): Int = value.roundToInt()

    /** The count with the locale's digit grouping, e.g. 1234 -> "1,234". */
    @JvmStatic
    fun formatCount(count: Int): String = NumberFormat.getIntegerInstance().format(count.toLong())

    /** The app's bold text font. */
    @JvmStatic
    fun getTypeface(context: Context): Typeface? = ResourcesCompat.getFont(context, R.font.montserrat_bold)

    /** The app's display font for numbers and labels drawn on canvas. */
    @JvmStatic
    fun loadTypeface(context: Context): Typeface? = ResourcesCompat.getFont(context, R.font.anton_regular)
}
