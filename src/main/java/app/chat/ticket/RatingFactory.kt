package app.chat.ticket

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.kotlin.util.DimensionUtils

/**
 * Outlines a view as a rectangle with 12dp rounded corners, the radius the chat room logo is cut
 * to; the view clips to it only when clipToOutline is set.
 */
class RatingFactory : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, DimensionUtils.dp(12).toFloat())
    }
}
