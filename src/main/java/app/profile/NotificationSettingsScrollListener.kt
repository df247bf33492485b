/*
 * Tints the notification settings header with the primary color, its opacity rising with how far
 * the list has scrolled and capped once the offset reaches 255.
 */
package app.profile

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.ui.profile.fragments.NotificationSettingsFragment
import kotlin.math.max

class NotificationSettingsScrollListener(private val fragment: NotificationSettingsFragment) :
        RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val alpha = recyclerView.computeVerticalScrollOffset()
        val userColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        // Negative offsets give 0 and anything from 255 up gives 255; an offset of 60 gives alpha
        // 60, about a quarter opaque.
        val alphaColor = if (alpha < 255) max(alpha, 0) else 255
        val color = ColorUtils.setAlphaComponent(userColor, alphaColor)
        fragment.binding.header.setBackgroundColor(color)
    }
}
