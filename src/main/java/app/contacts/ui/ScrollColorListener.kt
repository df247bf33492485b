/*
 * Fades in the contacts list divider as the list scrolls, using the vertical scroll offset as the
 * alpha of the primary color.
 */
package app.contacts.ui

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.contacts.ContactsListFragment

class ScrollColorListener (private val fragment: ContactsListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        val color = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        // Alpha is the offset capped at 255. Offset 0 gives a transparent divider, 100 gives alpha
        // 100, and 400 gives a fully opaque divider.
        val newAlpha = if (scrollOffset < 255) scrollOffset else 255

        fragment.binding.divider.setBackgroundColor(ColorUtils.setAlphaComponent(color, newAlpha))

        fragment.snackBar?.isShown
    }
}
