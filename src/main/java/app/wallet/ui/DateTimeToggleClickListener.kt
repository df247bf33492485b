/*
 * Click handler that sets an event item's location-expanded flag and asks the adapter to redraw
 * that one row.
 */
package app.wallet.ui

import android.view.View
import app.listing.ListItem
import app.listing.WalletTicketsDetailsAdapter
import com.telraren.wallet.tickets.holders.DateTimePlaceViewHolder

class DateTimeToggleClickListener (
    val item: ListItem.EventDateTimePlaceItem,
    val expanded: Boolean,
    val adapter: WalletTicketsDetailsAdapter,
    val holder: DateTimePlaceViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The new value is the opposite of the expanded flag captured when this listener was
        // built, not of the item's current flag.
        item.locationExpanded = !expanded
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
    }
}
