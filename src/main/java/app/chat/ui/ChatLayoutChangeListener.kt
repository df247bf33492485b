/*
 * Keeps the chat list pinned to its newest message when the view's layout shrinks from the bottom.
 */
package app.chat.ui

import android.view.View
import com.telraren.chat.fragments.FragmentChat

private class ChatLayoutChangeListener(private val fragment: FragmentChat) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        fragment.apply {
            // A smaller bottom than before means the view lost height, e.g. bottom 1200 after
            // oldBottom 1800.
            if (bottom < oldBottom) {
                // The 100 ms delay lets the shrunken layout settle before scrolling to the last
                // index.
                binding.rvData.postDelayed({
                    binding.rvData.scrollToPosition(chatMessages.size - 1)
                }, 100)
            }
        }
    }
}
