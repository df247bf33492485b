/*
 * Asks the bag ticket holder to remove a user from a ticket, passing the adapter position captured
 * when the listener was built.
 */
package app.clicks

import android.view.View
import com.telraren.bag.BagState
import com.telraren.bag.holders.BagTicketViewHolder

class TicketClickListener(
    private val ticketAdapterHelper: BagTicketViewHolder,
    private val ticket: BagState.BagTickets,
    private val adapterPosition: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        ticketAdapterHelper.onRemoveUser(ticket, adapterPosition)
    }
}
