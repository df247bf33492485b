/*
 * Shows a list of events waiting for a review as cards, each with the event's details, a coin
 * reward line and an image, and passes the tapped event's id to the caller. The adapter only reads
 * `items`, so a caller that replaces or changes the list must notify the adapter for the cards to
 * update.
 */
package com.telraren.events.reviews

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.UnratedEvent
import com.telraren.extensions.setSafeOnClickListener

import app.ui.binding.ReviewEventCardBinding

/**
 * `items` is a mutable var and nothing here copies it, so changes made to the list outside the
 * adapter show up on the next bind.
 */
class EventUnratedReviewAdapter(
    internal var items: ArrayList<UnratedEvent>,
    internal val onItemClick: (Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EventUnratedReviewViewHolder(
            binding = ReviewEventCardBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_event_unrated_review, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds this holder type; any other holder
        // would throw ClassCastException.
        holder as EventUnratedReviewViewHolder
        val item = items[position]
        with(holder.binding) {
            eventName.text = item.name
            eventLocation.text = item.location()
            eventStatus.setText(item.status.nameStringRes)
            eventDate.text = item.date()
            eventTime.text = item.time()

            // Null coins count as 0, which hides the group. The button text still uses the plural
            // for 0. With coins = 3 the group shows and the plural is formatted with 3.
            val coins = item.coins ?: 0
            group.isVisible = coins > 0
            button.text = holder.itemView.resources.getQuantityString(R.plurals.review_and_earn_coins, coins, coins)

            // Placeholder and error use the same drawable, so a missing or failing image leaves
            // the same icon in place.
            Glide.with(holder.itemView)
                .load(item.mainExperience?.png)
                .placeholder(R.drawable.ic_experience_placeholder)
                .error(R.drawable.ic_experience_placeholder)
                .into(eventTypeIcon)

            // The listener is set again on every bind, replacing the one from the holder's earlier
            // item. A recycled card therefore reports the eventId of the item it shows now.
            holder.itemView.setSafeOnClickListener {
                onItemClick(item.eventId)
            }
        }

    }

    override fun getItemCount(): Int = items.size

    class EventUnratedReviewViewHolder(
        val binding: ReviewEventCardBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
