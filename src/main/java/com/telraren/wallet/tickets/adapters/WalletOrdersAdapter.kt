/*
 * Paged RecyclerView adapter that shows date header rows and order rows in one list. Each order
 * row holds a vertical layout with one card per ticket group, and it reuses cards from earlier
 * binds before inflating new ones. Each card gets its own WalletEventViewHolder, which receives
 * the click callback given to the adapter. View types are 0 for headers and 1 for orders.
 */
package com.telraren.wallet.tickets.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.get
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TwoLinearBinding
import app.ui.binding.WalletEventBinding
import com.telraren.R
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.wallet.tickets.holders.WalletEventViewHolder
import com.telraren.wallet.tickets.holders.WalletTicketButtonAction
import com.telraren.wallet.wishlist.adapters.WalletWishListAdapter
import org.joda.time.DateTime
import app.tickets.WalletOrder

class WalletOrdersAdapter(private val onOrderEventClicked: (WalletOrder, Event, List<EventTicket>, WalletTicketButtonAction, Boolean, Boolean) -> Unit,) :
   PagedListAdapter<WalletOrdersAdapter.TicketsListItem, RecyclerView.ViewHolder>(
		  ItemDiffCallback()) {

	class WalletOrdersHolder(
		private val binding: TwoLinearBinding,
		private val onOrderEventClicked: (WalletOrder, Event, List<EventTicket>, WalletTicketButtonAction, Boolean, Boolean) -> Unit
	) : RecyclerView.ViewHolder(binding.root) {

		fun bind(walletOrder: WalletOrder, groupedItems: Map<List<EventTicket>, Event>, remoteActiveEventReviewsIds: List<Long>) {
			// Reset first, because the rounded background below is set only for multi-card orders
			// and would otherwise stick to a reused holder.
			binding.contentLayout.background = null
			binding.contentLayout.apply {
				// Existing event cards are reused; missing ones are inflated and appended.
				groupedItems.keys.forEachIndexed { index, groupedTickets ->
					val events = groupedItems[groupedTickets] ?: return@forEachIndexed

					// Example: a holder that already has 2 cards, bound to 3 groups, reuses cards
					// 0 and 1 and inflates card 2.
					val eventView = if (index < childCount) {
						WalletEventBinding.bind(this[index])
					} else {
						val view =
							LayoutInflater.from(context).inflate(R.layout.list_item_wallet_event_card, this, false)
						// The params come from contentLayout, passed as the inflate root. Vertical
						// margins are zeroed and the horizontal ones kept.
						val layoutParams = view.layoutParams as LinearLayout.LayoutParams
						layoutParams.setMargins(view.marginStart, 0, view.marginEnd, 0)
						addView(view, layoutParams)
						WalletEventBinding.bind(view)
					}

					// Tells the card whether it is the last group of this order.
					val isLastItem = index == groupedItems.keys.size - 1
					WalletEventViewHolder(eventView, onOrderEventClicked).bind(this, events, groupedTickets,
							walletOrder, groupedItems.keys.size, isLastItem, remoteActiveEventReviewsIds)
				}

				// Cards left over from a previous, larger order are hidden.
				children.forEachIndexed { index, view ->
					view.visibility = if (index < groupedItems.entries.size) View.VISIBLE else View.GONE
				}
				// Example: 5 cards from earlier binds and 2 groups now leaves cards 2 to 4 GONE,
				// and 2 visible cards get the background.
				if (children.filter(VisibilityPredicate).count() > 1) {
					setBackgroundResource(R.drawable.shape_rounded_28_primary_dark_50_op)
				}
			}
		}
	}


	class ItemDiffCallback : DiffUtil.ItemCallback<TicketsListItem>() {

		/**
		 * Row identity is the itemId of the sealed item.
		 */
		override fun areItemsTheSame(oldItem: TicketsListItem, newItem: TicketsListItem) = oldItem.itemId == newItem.itemId

		/**
		 * Compares the data-class string forms, so the result depends on how WalletOrder, Event
		 * and EventTicket implement toString.
		 */
		@SuppressLint("DiffUtilEquals")
		override fun areContentsTheSame(oldItem: TicketsListItem, newItem: TicketsListItem): Boolean =
			oldItem.toString() == newItem.toString()
	}


	/**
	 * Any view type other than 0 or 1 throws.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
		1 -> WalletOrdersHolder(binding = TwoLinearBinding.inflate(LayoutInflater.from(parent.context),
				parent, false), onOrderEventClicked = onOrderEventClicked)
		0 -> WalletWishListAdapter.HeaderViewHolder.HeaderViewHolderFactory.create(parent)
		else -> throw ClassCastException("Unknown viewType $viewType")
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// The casts rely on getItemViewType picking the holder type from the same item class.
		if (holder is WalletWishListAdapter.HeaderViewHolder) holder.bindDate((getItem(position) as TicketsListItem.HeaderListItem).date)
		else if (holder is WalletOrdersHolder) {
			val item = getItem(position) as TicketsListItem.OrderListItem
			holder.bind(item.item, item.groupedTickets, item.activeEventReviews)
		}
	}

	override fun getItemViewType(position: Int): Int {
		return when (getItem(position)) {
			is TicketsListItem.HeaderListItem -> 0
			is TicketsListItem.OrderListItem -> 1
			// -1 is the type returned for a placeholder that is not yet loaded.
			null -> -1
		}
	}

	sealed class TicketsListItem {
		abstract val itemId: Long

		data class HeaderListItem(val date: DateTime) : TicketsListItem() {
			/**
			 * Headers are identified by their date's epoch milliseconds.
			 */
			override val itemId = date.millis
		}

		data class OrderListItem(val item: WalletOrder, val groupedTickets: Map<List<EventTicket>, Event>, val activeEventReviews: List<Long>,) : TicketsListItem() {
				/**
				 * Orders are identified by the hash of orderNo, widened to Long.
				 */
				override val itemId = item.orderNo.hashCode().toLong()
		}
	}
}
