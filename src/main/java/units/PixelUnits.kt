package units

import android.content.Context
import android.util.TypedValue

object PixelUnits {
    /** [dp] in whole pixels for the display of [context]. */
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
