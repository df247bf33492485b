/*
 * Sends a click to one of seven targets picked by an integer selector, and casts the two untyped
 * parameters to the types that branch expects. Selectors 0 to 5 each name a fixed pair. Any other
 * value, negative ones included, goes to the payment card branch, which does nothing when the
 * holder's onCardClick is null. A pair of the wrong types is only found when the view is clicked,
 * where the cast throws ClassCastException.
 */
package app.clicks

import android.view.View
import coins.history.model.CoinsHistoryLevel
import app.chat.ticket.ChatTicketAdapter
import app.contacts.ui.ContactViewHolder
import app.events.location.LocationListItem
import app.exchange.PaymentCard
import app.cards.CardViewHolder
import chat.model.ChatTicket
import com.telraren.bag.BagState
import com.telraren.bag.holders.BagTicketViewHolder
import com.telraren.chat.fragments.FragmentChat
import com.telraren.chat.model.ChatRoom
import com.telraren.contacts.model.ContactDetailsListItem

class SwitchClickListener(private val selector: Int, private val param1: Any, private val param2: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (selector) {
            0 -> (param1 as BagTicketViewHolder).onTogglePackage(param2 as BagState.BagTickets, false)
             1 -> (param1 as ChatTicketAdapter).primaryAction(param2 as ChatTicket)
            2 -> FragmentChat.openChatRoom(param1 as FragmentChat, param2 as ChatRoom)
            3 -> (param1 as ContactViewHolder).onItemClick(param2 as ContactDetailsListItem.ContactDetailsItem)
            // Generic types are erased, so this cast checks only that param1 is a Function1; the
            // LocationListItem type is checked by the explicit cast on param2.
            4 -> (param1 as Function1<LocationListItem, Unit>).invoke(param2 as LocationListItem)
            5 -> (param1 as Function1<CoinsHistoryLevel, Unit>).invoke(param2 as CoinsHistoryLevel)
            else -> (param1 as CardViewHolder).onCardClick?.invoke(param2 as PaymentCard)
        }
    }
}
