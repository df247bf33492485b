package eventdetails

import android.view.View
import androidx.navigation.fragment.findNavController
import com.telraren.events.details.EventDetailsFragment

/**
 * action 0 (the "tickets available" bar): scrolls the list to the first ticket; any other
 * action (the back button): leaves the screen.
 */
class ButtonClickListener(private val fragment: EventDetailsFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            when (action) {
                0 -> viewModel.pendingTicketId?.let { position ->
                    helper?.let { it.targetPosition = position; eventDetailsLayoutManager.startSmoothScroll(it) }
                }
                else -> findNavController().navigateUp()
            }
        }
    }
}
