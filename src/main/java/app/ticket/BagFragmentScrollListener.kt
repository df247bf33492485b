/*
 * Ties the bag action bar's tint to the list's total vertical scroll offset, which is recomputed
 * on each scroll event. requireContext throws if the fragment is detached when an event arrives.
 */
package app.ticket

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.bag.MyBagFragment

/**
 * Fades in the bag action bar background as the list scrolls, fully opaque from 255 px on.
 */
class BagFragmentScrollListener(private val bagFragment: MyBagFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        var scrollDy = recyclerView.computeVerticalScrollOffset()
        val color = ContextCompat.getColor(bagFragment.requireContext(), R.color.colorPrimary)
        // Alpha accepts only 0 to 255, so an offset of 400 px is capped to fully opaque, while 100
        // px gives about 39% opacity.
        if (scrollDy >= 255) {
            scrollDy = 255
        }
        bagFragment.binding.llActionbarMyBag.setBackgroundColor(
            ColorUtils.setAlphaComponent(
                color,
                scrollDy
            )
        )
    }
}
