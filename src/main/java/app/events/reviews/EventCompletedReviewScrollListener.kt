/*
 * Fades the fragment's divider in as its list scrolls down. The list's vertical scroll offset,
 * clamped to 0..255, becomes the alpha of the primary color that is painted on the divider.
 */
package app.events.reviews

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.events.reviews.EventCompletedReviewFragment
import kotlin.math.max

class EventCompletedReviewScrollListener(val fragment: EventCompletedReviewFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The offset is used as the alpha directly. For example, an offset of 100 gives alpha 100,
        // and any offset of 255 or more gives a fully opaque divider.
        val alpha = recyclerView.computeVerticalScrollOffset().run {
            if (this < 255) max(this, 0)
            else 255
        }

        @ColorInt
        val color = ColorUtils.setAlphaComponent(
            ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary),
            alpha
        )
        fragment.binding.divider.setBackgroundColor(color)
    }
}
