/*
 * Routes a click inside an event-details list to a method on the ViewHolder that created the
 * listener. The method is picked by an integer action code and receives the item and its adapter
 * position.
 */
package app.events.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.holders.FriendsViewHolder
import com.telraren.events.details.holders.TicketViewHolder
import com.telraren.events.model.EventTicket

class EventClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val item: Any,
    private val position: Int,
    private val clickAction: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any code other than 0 or 1 means add-to-bag, which needs a TicketViewHolder and a
        // TicketListItem.
        when (clickAction) {
            FavoriteFriends -> {
                (holder as FriendsViewHolder).onFriendClick(
                    item as EventDetailsListItem.FriendsListItem,
                    position
                )
            }

            // The inverted flag is passed rather than set here, so the ticket holder decides
            // whether to apply it; item is smart-cast to EventTicket by the cast in the first
            // argument.
            Favorite -> {
                (holder as TicketViewHolder).onPackageFavoriteStatusChanged(
                    item as EventTicket,
                    position,
                    !(item).favorite
                )
            }

            else -> {
                (holder as TicketViewHolder).onAddToBagClicked(
                    item as EventDetailsListItem.TicketListItem,
                    position
                )
            }
        }
    }

    companion object {
        const val FavoriteFriends = 0
        const val Favorite = 1
    }
}
