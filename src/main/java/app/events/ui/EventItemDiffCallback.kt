/*
 * Lets a RecyclerView adapter match event detail rows by itemId and redraw a row only when its
 * contentHash also changes.
 */
package app.events.ui

import androidx.recyclerview.widget.DiffUtil
import com.telraren.events.details.EventDetailsListItem

class EventItemDiffCallback : DiffUtil.ItemCallback<EventDetailsListItem>() {

  override fun areContentsTheSame(
    oldItem: EventDetailsListItem,
    newItem: EventDetailsListItem
  ) = oldItem.itemId == newItem.itemId
      && oldItem.contentHash == newItem.contentHash

  override fun areItemsTheSame(
    oldItem: EventDetailsListItem,
    newItem: EventDetailsListItem
  ) = oldItem.itemId == newItem.itemId

}
