package views

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outlines a view by its background drawable, so the ticket background's rounded corners cast
 * the shadow; a view without a background gets an empty outline.
 */
class BackgroundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val background = view.background
        if (background != null) {
            background.getOutline(outline)
        } else {
            outline.setEmpty()
        }
    }
}
