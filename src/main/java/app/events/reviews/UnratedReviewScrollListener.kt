/*
 * Fades in the unrated-review header as its list scrolls, by setting the header background to the
 * primary color with an alpha equal to the vertical scroll offset.
 */
package app.events.reviews

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.events.reviews.EventUnratedReviewFragment

class UnratedReviewScrollListener(private val fragment: EventUnratedReviewFragment) :
    RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    val offset = recyclerView.computeVerticalScrollOffset()
    val headerColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
    // Header becomes more opaque as the list scrolls, capped at fully opaque
    val alpha = if (offset < 255) Math.max(offset, 0) else 255
    fragment.binding.header.setBackgroundColor(ColorUtils.setAlphaComponent(headerColor, alpha))
  }
}
