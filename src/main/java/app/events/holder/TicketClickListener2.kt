/*
 * Click handler for a ticket row's plus button. Each click adds one to the item's ticket count and
 * shows the new count. Once the count reaches the available package limit, it disables and dims
 * the button. It then asks the view holder to rebind the buy and coins rows.
 */
package app.events.holder

import android.view.View
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.holders.TicketViewHolder
import kotlin.jvm.internal.Ref

class TicketClickListener2(val position: Int, val ticketItem: EventDetailsListItem.TicketListItem, val viewHolder: TicketViewHolder, val availablePackagesCounter: Ref.LongRef) : View.OnClickListener {

    override fun onClick(view: View?) {
        ticketItem.ticketsCount++
        with(viewHolder.binding.ticket.textFour) {
            text = ticketItem.ticketsCount.toString()
        }

        // With 3 packages available, the third click makes the count 3 and disables the button.
        if (availablePackagesCounter.element <= ticketItem.ticketsCount) {
            // disable + button
            viewHolder.binding.ticket.imageFour.apply {
                isEnabled = false
                alpha = 0.5f
            }
        }

        viewHolder.bindBuyAndCoinsItems(ticketItem, position)
    }
}
