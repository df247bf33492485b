package app.listing

import androidx.recyclerview.widget.DiffUtil

class ListItemDiffCallback: DiffUtil.ItemCallback<ListItem>() {
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) =
            oldItem.itemId == newItem.itemId && oldItem.contentHash == newItem.contentHash

    /**
     * The subtype is not checked, so any two items with the same itemId count as the same item.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) =
            oldItem.itemId == newItem.itemId
}
