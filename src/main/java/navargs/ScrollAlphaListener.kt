/*
 * Fades in the toolbar background as the billing address form scrolls, setting the alpha of the
 * primary color to the vertical scroll offset clamped to 0..255. For example, a scrollY of 100
 * gives alpha 100, 300 gives 255, and a negative overscroll gives 0.
 */
package navargs

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import com.telraren.R
import com.telraren.getcoins.FragmentAddEditBillingAddressBase
import kotlin.math.max

class ScrollAlphaListener(val fragment: FragmentAddEditBillingAddressBase) :
    NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Looked up on each scroll event through requireContext, which throws if the fragment is
        // not attached.
        val primaryColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        fragment.binding.toolbar.setBackgroundColor(
            ColorUtils.setAlphaComponent(primaryColor,
                if (scrollY < 255) max(scrollY, 0)
                else 255)
        )
    }
}
