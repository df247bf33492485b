/*
 * Shows a paged list of events as cards, keeping a row when the id matches and redrawing it when
 * the events are no longer equal. A card's favorite toggle redraws its row and passes the adapter,
 * the updated event and the position to onFavoriteClick.
 */
package com.telraren.events.details.adapters

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telraren.events.model.Event
import com.telraren.events.view.EventCardViewHolder

class PagedEventsAdapter(
    val onEventClick: (Long) -> Unit,
    val onFavoriteClick: (PagedEventsAdapter, Event, Int) -> Unit
) : PagedListAdapter<Event, RecyclerView.ViewHolder>(EventDiffCallback()) {

    class EventDiffCallback : DiffUtil.ItemCallback<Event>() {
        override fun areItemsTheSame(oldItem: Event, newItem: Event) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Event, newItem: Event) = oldItem == newItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem gives null for placeholders that are not loaded yet, and such rows stay unbound.
        getItem(position)?.let { event ->
            // The card reports the event with its updated favorite status.
            (holder as EventCardViewHolder).bind(event, onEventClick) { favoriteStatusEvent ->
                notifyItemChanged(position)
                onFavoriteClick(this, favoriteStatusEvent, position)
            }
        }
    }

    /**
     * Every row gets this holder type, so the cast in onBindViewHolder holds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        EventCardViewHolder.Factory.create(parent, true)
}
