/*
 * On each scroll of the profile settings list, sets the header background to the primary color
 * with its alpha taken from the vertical scroll offset.
 */
package app.profile

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.ui.profile.fragments.ProfileSettingsFragment
import kotlin.math.max

class ProfileSettingsScrollListener(private val fragment: ProfileSettingsFragment) :
        RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val alpha = recyclerView.computeVerticalScrollOffset()
        val userColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        // The offset is clamped to 0..255: at the top the header is transparent, and from offset
        // 255 on it is opaque.
        val alphaColor = if (alpha < 255) max(alpha, 0) else 255
        val color = ColorUtils.setAlphaComponent(userColor, alphaColor)
        fragment.binding.header.setBackgroundColor(color)
    }
}
