/*
 * Fades in the loader's background in the primary color as the billing address list scrolls down,
 * reaching full opacity once the offset reaches 255.
 */
package app.profile

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.ui.profile.fragments.BillingAddressFragment
import kotlin.math.max

class BillingAddressScrollListener(private val fragment: BillingAddressFragment) :
        RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val alpha = recyclerView.computeVerticalScrollOffset()
        val userColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        // Clamps the scroll offset to the alpha range: offset 100 gives alpha 100, offset 400
        // gives 255, a negative offset gives 0.
        val alphaColor = if (alpha < 255) max(alpha, 0) else 255
        val color = ColorUtils.setAlphaComponent(userColor, alphaColor)
        fragment.binding.loader.setBackgroundColor(color)
    }
}
