/*
 * Fades in the chat rooms screen's divider as the list scrolls, repainting it in the primary color
 * with a new alpha on every onScrolled call. It reads the fragment's binding and requireContext(),
 * and requireContext() throws if the fragment is not attached.
 */
package app.chat.ui

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.chat.fragments.FragmentChatRooms
import kotlin.math.max

class ChatRoomsScrollListener(val chatRoomsFragment: FragmentChatRooms) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The divider's alpha follows the scroll offset, clamped to 0..255
        val scrollY = recyclerView.computeVerticalScrollOffset()
        chatRoomsFragment.binding.dividerView.setBackgroundColor(
            ColorUtils.setAlphaComponent(
                ContextCompat.getColor(
                    chatRoomsFragment.requireContext(),
                    R.color.colorPrimary
                ),
                if (scrollY < 255) max(scrollY, 0) else 255
            )
        )

    }

}
