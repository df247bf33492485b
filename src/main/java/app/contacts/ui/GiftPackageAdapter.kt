/*
 * Shows gift packages in a RecyclerView, one row per entry of tickets, all inflated from a single
 * layout. Binding fills a row only when the holder is an EventTicketViewHolder, the entry is an
 * EventTicket and a contact is present. The row's click goes through ActionClickListener target 1
 * back to the holder's onTicketClick, passing that contact and ticket.
 */
package app.contacts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.contacts.model.ContactDetailsListItem.ContactDetailsItem
import com.telraren.events.model.EventTicket
import com.telraren.models.parsing.ticket.PackageType

class GiftPackageAdapter(
        private val listener: ((contactDetailsItem: ContactDetailsItem, eventTicket: EventTicket) -> Unit)?,
        private val contactDetails: ContactDetailsItem?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds Any, so entries that are not EventTicket are counted by getItemCount but left unbound.
     */
    internal val tickets = ArrayList<Any>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? EventTicketViewHolder)?.let { viewHolder ->
            (tickets[position] as? EventTicket)?.let { ticket ->
                contactDetails?.let {
                    viewHolder.ticketName.text = ticket.name
                    viewHolder.eventName.text = ticket.eventName

                    // The sold-out group shows only when exactly zero packages are available. Any
                    // other count, negative included, hides it.
                    viewHolder.soldOutGroup.visibility =
                            if (ticket.numberOfAvailablePackages == 0L) View.VISIBLE
                            else View.GONE
                    // The background gradient follows the package type: blue for money, pink for
                    // points, green for money and points together.
                    viewHolder.packageBackground.background = ContextCompat.getDrawable(viewHolder.itemView.context, when (ticket.type) {
                        PackageType.PACKAGE_WITH_MONEY -> R.drawable.rounded_blue_12_gradient
                        PackageType.PACKAGE_WITH_POINTS -> R.drawable.rounded_pink_12_gradient
                        PackageType.PACKAGE_WITH_MONEY_AND_POINTS -> R.drawable.rounded_green_12_gradient
                    })
                    viewHolder.itemView.setOnClickListener(ActionClickListener(viewHolder, it, 1, ticket))
                }
            }
        }
    }

    /**
     * viewType is ignored, and every holder receives the adapter's listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        EventTicketViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.send_gift_package_item, parent, false), listener)

    override fun getItemCount() = tickets.size
}
