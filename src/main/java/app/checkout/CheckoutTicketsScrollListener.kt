/*
 * Fades the checkout toolbar in as its list scrolls: each scroll event reads the list's vertical
 * offset and uses it as the alpha of the primary color painted on the fragment's toolbar.
 */
package app.checkout

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.checkout.CheckoutTicketsFragment

class CheckoutTicketsScrollListener(
    val fragment: CheckoutTicketsFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // This is the total distance scrolled from the top, not this event's dy, so an offset of
        // 100 gives alpha 100.
        val stage = recyclerView.computeVerticalScrollOffset()

        super.onScrolled(recyclerView, dx, dy)

        // The scroll offset is used as the background alpha, capped at fully opaque
        val alpha = if (stage < 255) stage else 255

        val defaultColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)

        fragment.binding.toolbar.setBackgroundColor(ColorUtils.setAlphaComponent(defaultColor, alpha))
    }
}
