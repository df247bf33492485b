/*
 * Tap handler that hands a wallet order's event, tickets and button action to the holder's
 * onOrderEventClicked callback.
 */
package app.wallet.ui

import android.view.View
import app.tickets.WalletOrder
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.wallet.tickets.holders.WalletEventViewHolder
import com.telraren.wallet.tickets.holders.WalletTicketButtonAction

class WalletEventClickListener (
    val holder: WalletEventViewHolder,
    val walletOrder: WalletOrder,
    val event: Event,
    val tickets: List<EventTicket>,
    val buttonAction: WalletTicketButtonAction,
    val activeEventReviews: List<*>,
    val enabled: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The reviews are reduced to a flag: 2 or more active reviews give true, 0 or 1 give
        // false.
        holder.onOrderEventClicked.invoke(walletOrder, event, tickets, buttonAction, activeEventReviews.size > 1, enabled)
    }
}
