package eventdetails

import android.view.View
import com.telraren.events.details.EventDetailsFragment

/**
 * Scrolls the details list to a row: action 0 (the "no tickets" bar) to the tickets row, any other
 * action (the health button) to the experience rules text, whose index the loader keeps in
 * pendingQuantity (guess from the loader's comments).
 */
class ActionClickListener(private val fragment: EventDetailsFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            val position = if (action == 0) viewModel.pendingTicketId else viewModel.pendingQuantity
            if (position != null) {
                helper?.let { it.targetPosition = position; eventDetailsLayoutManager.startSmoothScroll(it) }
            }
        }
    }
}
