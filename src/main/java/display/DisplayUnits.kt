package display

import android.content.Context
import android.util.TypedValue

object DisplayUnits {
    /** [dp] in pixels for the display of [context]. */
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
