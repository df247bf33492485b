/*
 * Fades in the top bar of the tickets screen as its list scrolls. On each scroll event the bar's
 * background becomes the primary color with its alpha set to the list's vertical scroll offset,
 * held within 0 to 255.
 */
package app.chat.ui

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.chat.fragments.ChatTicketsFragment

internal class TicketsScrollListener(private val fragment: ChatTicketsFragment) :
        RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        with(fragment) {
            // The total offset reported by the RecyclerView is used rather than dy, so the alpha
            // follows the list's position, not the size of the last scroll step.
            val offset = recyclerView.computeVerticalScrollOffset()
            val maxAlpha = 255
            // Example: offset 120 gives alpha 120, partly transparent; offset 400 gives 255,
            // opaque; offset 0 or below gives 0, transparent.
            topBarView.setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    ),
                    if (offset < maxAlpha) {
                        if (offset > 0) {
                            offset
                        } else {
                            0
                        }
                    } else {
                        maxAlpha
                    }
                )
            )
        }
    }
}
