/*
 * Shows a paged wallet history list that mixes date headers and history entries. getItemViewType
 * maps each item to a view type, onCreateViewHolder turns that type into a holder class, and
 * onBindViewHolder picks the item cast from the holder class. DiffCallback matches rows by itemId
 * and compares contents through toString, which the data classes build from their fields. Taps on
 * an entry reach the caller through onEventClicked, which is passed to every HistoryViewHolder.
 */
package app.wallet.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.history.UserHistory
import app.ui.binding.WalletHistoryItemBinding
import com.telraren.events.model.Event
import com.telraren.wallet.wishlist.adapters.WalletWishListAdapter
import org.joda.time.DateTime
import wallet.history.ui.HistoryViewHolder

class HistoryAdapter(private val onEventClicked: (Event) -> Unit) :
    PagedListAdapter<HistoryAdapter.HistoryListItem, RecyclerView.ViewHolder>(DiffCallback()) {


    // View types: 0 is a date header, 1 is a history entry
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> WalletWishListAdapter.HeaderViewHolder.create(parent)
        1 -> HistoryViewHolder(
            WalletHistoryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            ),
            onEventClicked
        )
        else -> throw ClassCastException("Unknown viewType $viewType")
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HistoryListItem.HeaderListItem -> 0
        is HistoryListItem.HistoryItem -> 1
        // A null item, such as an unloaded placeholder, maps to -1, which onCreateViewHolder
        // rejects with a ClassCastException.
        null -> -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item cast is chosen by the holder's class, so it relies on the holder having been
        // created for the item kind at this position.
        when (holder) {
            is WalletWishListAdapter.HeaderViewHolder -> (getItem(position) as HistoryListItem.HeaderListItem).date.let(holder::bindDate)
            is HistoryViewHolder -> (getItem(position) as HistoryListItem.HistoryItem).item.let(holder::bindHistory)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<HistoryListItem>() {
        /**
         * For example, entries stamped 1000 in the old and new lists count as the same row and are
         * rebound only if their toString differs.
         */
        override fun areItemsTheSame(oldItem: HistoryListItem, newItem: HistoryListItem): Boolean =
            oldItem.itemId == newItem.itemId

        override fun areContentsTheSame(
            oldItem: HistoryListItem,
            newItem: HistoryListItem
        ): Boolean = oldItem.toString() == newItem.toString()
    }

    sealed class HistoryListItem {
        abstract val itemId: Long

        data class HistoryItem(val item: UserHistory) : HistoryListItem() {
            override val itemId: Long = item.timestamp
        }

        data class HeaderListItem(val date: DateTime) : HistoryListItem() {
            override val itemId: Long = date.millis
        }
    }

    override fun onCurrentListChanged(
        previousList: PagedList<HistoryListItem>?,
        currentList: PagedList<HistoryListItem>?
    ) {
        // Only delegates, so the base adapter's handling of the list change is kept.
        super.onCurrentListChanged(previousList, currentList)
    }

}
