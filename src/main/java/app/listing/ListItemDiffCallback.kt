package app.listing

import androidx.recyclerview.widget.DiffUtil

class ListItemDiffCallback: DiffUtil.ItemCallback<ListItem>() {
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) =
            oldItem.itemId == newItem.itemId && oldItem.contentHash == newItem.contentHash

    /**
     * Two items count as the same item only when both their subtype and their itemId match.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) =
            oldItem.javaClass == newItem.javaClass && oldItem.itemId == newItem.itemId
}
