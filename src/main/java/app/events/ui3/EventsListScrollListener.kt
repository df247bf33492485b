/*
 * Fades the fragment's toolbar in as the list scrolls, using the vertical scroll offset in pixels
 * as the alpha of the primary color.
 */
package app.events.ui3

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.events.home.EventsListFragment

class EventsListScrollListener(private val fragment: EventsListFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val alphaProgress = recyclerView.computeVerticalScrollOffset()
        val primaryColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        // The offset is capped at 255, the largest alpha. At offset 100 the toolbar shows the
        // primary color at 100/255 opacity, and from 255 pixels on it is fully opaque.
        fragment.binding.toolbar.setBackgroundColor(
            ColorUtils.setAlphaComponent(
                primaryColor,
                if (alphaProgress >= 255) 255 else alphaProgress
            )
        )
    }

}
