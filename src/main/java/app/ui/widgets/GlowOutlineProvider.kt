/*
 * Gives a GlowBorderTextView an outline inset by its strokeWidth on every side, so the outline
 * covers only the area inside the border.
 */
package app.ui.widgets

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.telraren.ui.custom.GlowBorderTextView

/**
 * @param textView the TextView that needs this outline provider
 */
class GlowOutlineProvider(private val textView: GlowBorderTextView) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val strokeWidth = textView.strokeWidth
        // Example: strokeWidth 4.7 on a 100 by 50 view truncates to 4, giving the rect 4, 4 to 96,
        // 46.
        outline.setRect(
            strokeWidth.toInt(),
            strokeWidth.toInt(),
            view.width - textView.strokeWidth.toInt(),
            view.height - textView.strokeWidth.toInt()
        )
    }
}
