/*
 * Feeds a paged list of Event items into event cards, one EventCardViewHolder per row, created at
 * normal height. A card tap reports the event id. A favorite tap redraws the row at the bound
 * position and then passes the event and that position to the optional favorite callback. The diff
 * callback decides which paged updates count as the same row and which count as changed content.
 */
package com.telraren.events.search.adapters

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telraren.events.model.Event
import com.telraren.events.view.EventCardViewHolder

class PagedSearchEventAdapter(private val onEventClick: (Long) -> Unit,
                              private val onFavoriteClick: ((Event, Int) -> Unit)?) :
        PagedListAdapter<Event, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EventCardViewHolder.Factory.create(parent, false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EventCardViewHolder).bind(
                getItem(position)!!,
                onEventClick,
                { event ->
                    notifyItemChanged(position)
                    onFavoriteClick?.invoke(event, position)
                })
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<Event>() {
        /**
         * Relies on Event's equals, so a content change is seen only in the fields that equals
         * compares.
         */
        override fun areContentsTheSame(oldItem: Event, newItem: Event) =
                oldItem == newItem

        // items are matched by their full string form
        override fun areItemsTheSame(oldItem: Event, newItem: Event) =
                oldItem.toString() == newItem.toString()
    }
}
