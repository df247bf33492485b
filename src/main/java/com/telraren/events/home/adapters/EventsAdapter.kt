/*
 * Shows a paged list of rows (a top-bar spacer, then event cards) and may append one loading
 * footer after the paged items. The footer exists only while the network state is set and is not
 * success. getItemCount, getItemViewType and setState all derive it from that state through
 * hasFooter. setState compares the footer before and after a change and sends the matching insert,
 * remove or change notification. Rows are diffed by the ids and content hashes that each
 * EventsListItem supplies.
 */
package com.telraren.events.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.ui.common.SpaceViewHolder

import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.events.home.NetworkState
import com.telraren.events.home.Status
import com.telraren.events.model.Event
import com.telraren.events.view.EventCardViewHolder

class EventsAdapter (
    private val onEventIdClicked: (Long) -> Unit,
    private val onFavoriteChanged: (Event, Int) -> Unit
) : PagedListAdapter<EventsAdapter.EventsListItem, RecyclerView.ViewHolder>(EventsDiffCallback()) {

    /**
     * Null means no load has been reported, so there is no footer.
     */
    private var state: NetworkState? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EventCardViewHolder -> {
                // View type 1 is given only to EventItem, so this cast matches the holder chosen
                // in onCreateViewHolder.
                val eventItem = getItem(position) as EventsListItem.EventItem
                // On a favorite change the card at this position is redrawn first, and then the
                // event and its position are reported to the caller.
                holder.bind(
                    eventItem.event,
                    onEventIdClicked
                ) { notifyItemChanged(position); onFavoriteChanged(it, position) }
            }
            is LoadingViewHolder -> {
                // The footer row stays while any non-success state is set, but the animation is
                // visible only while loading is RUNNING.
                holder.loadingView.visibility =
                    if (state?.status == Status.RUNNING)
                        View.VISIBLE
                    else View.GONE
            }
        }
    }

    // View types: 0 = top bar space, 1 = event card, 2 = loading footer.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Type 0 creates an empty spacer as tall as default_top_bar_height.
            0 ->
                SpaceViewHolder.SpaceViewHolderFactory.create(
                    parent,
                    R.dimen.default_top_bar_height
                )
            1 -> EventCardViewHolder.Factory.create(parent, false)
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loading, parent, false)
                LoadingViewHolder(view)
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    /**
     * Item count, view types and notifications all hang on this, so state should change only
     * through setState to keep them in step.
     */
    fun hasFooter(): Boolean {
        // The footer row exists while a state is set and it differs from NetworkState.success.
        return state != null && state != NetworkState.success
    }

    fun setState(newState: NetworkState?) {
        // Kept to tell whether a footer that stays in place must be redrawn.
        val previousState = state

        // Read before state is assigned, so it reflects the old state.
        val hadExtraRow = hasFooter()
        state = newState

        val hasExtraRow = hasFooter()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // The paged item count is also the footer's index; with 20 items the footer sits
                // at 20. Subtracting 0 leaves it unchanged.
                notifyItemRemoved(super.getItemCount() - 0)
            } else {
                notifyItemInserted(super.getItemCount() - 0)
            }
        } else if (hasExtraRow && previousState != newState) {
            // Here itemCount already includes the footer; e.g. going from RUNNING to an error with
            // 20 items redraws position 21 - 1 = 20.
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemCount(): Int {
        // E.g. 20 paged items while RUNNING give 21; on success they give 20.
        return super.getItemCount() + (if (hasFooter()) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int =
        when {
            // The footer is checked first, so the last position never reaches getItem while a
            // footer is shown.
            hasFooter() && position == itemCount - 1 ->
                2
            else ->
                when (getItem(position)) {
                    is EventsListItem.TopBarItem -> 0
                    is EventsListItem.EventItem -> 1
                    // A not-yet-loaded position gives -1, and onCreateViewHolder throws for that
                    // type.
                    null -> -1
                }
        }

    sealed class EventsListItem {
        class EventItem(val event: Event): EventsListItem() {
            /**
             * Both values are computed once from the event at construction; the hash comes from
             * the event's string form, so a change that alters toString changes contentHash.
             */
            private val id: Long = event.id
            private val hash: Long
            init {
                hash = event.toString().hashCode().toLong()
            }

            override fun contentHash(): Long = hash
            override fun itemId(): Long = id

            /**
             * Equality and hashCode both depend only on the wrapped event, so they agree with each
             * other.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is EventItem) return false

                if (event != other.event) return false

                return true
            }

            override fun hashCode(): Int {
                return event.hashCode()
            }

            override fun toString(): String {
                return "EventItem(event=$event)"
            }
        }

        class TopBarItem : EventsListItem() {
            companion object {
                /**
                 * A single shared instance; TopBarItem does not override equals, so it is equal
                 * only to itself.
                 */
                val instance = TopBarItem()
            }
            /**
             * Constant values make the top bar match itself across every list update.
             */
            override fun contentHash(): Long = 0L
            override fun itemId(): Long = 0L
        }

        abstract fun contentHash(): Long
        abstract fun itemId(): Long
    }

    class EventsDiffCallback : DiffUtil.ItemCallback<EventsListItem>() {

        override fun areItemsTheSame(
            oldItem: EventsListItem,
            newItem: EventsListItem
        ): Boolean {
            // Rows are the same item when their ids match, whatever their type.
            return oldItem.itemId() == newItem.itemId()
        }

        override fun areContentsTheSame(
            oldItem: EventsListItem,
            newItem: EventsListItem
        ): Boolean {
            // Contents count as unchanged only when both the id and the hash match, so an event
            // whose string form changed is rebound.
            return oldItem.itemId() == newItem.itemId() &&
                    oldItem.contentHash() == newItem.contentHash()
        }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so each bind only toggles its visibility.
         */
        val loadingView: LottieAnimationView = view.findViewById(R.id.loadingView)
    }
}
