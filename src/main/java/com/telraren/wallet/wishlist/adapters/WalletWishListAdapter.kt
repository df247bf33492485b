/*
 * Shows a wishlist as a RecyclerView list of section headers, favorite event cards, ticket rows
 * and dividers, with an optional loading footer at the end. Callers submit WishListItem lists
 * through ListAdapter, and WishListDiffCallback compares them by itemId and contentHash to work
 * out updates. The footer is not in the submitted list. setHomeState stores a NetworkState, and
 * getItemCount, getItemViewType and onBindViewHolder read it to add and draw one extra last row
 * while that state equals NetworkState.running. onCreateViewHolder maps view type numbers to
 * holders and passes the constructor's callbacks to the event and ticket holders.
 */
package com.telraren.wallet.wishlist.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.EventCardBinding
import app.ui.binding.FavoriteEventCardItemBinding
import app.ui.binding.TwoAnimationBinding
import app.ui.binding.WishlistHeaderBinding
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.holders.TicketViewHolder
import com.telraren.events.home.NetworkState
import com.telraren.events.home.Status
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.model.Media
import com.telraren.wallet.wishlist.adapters.WalletWishListAdapter.WishListItem.DividerListItem
import com.telraren.wallet.wishlist.adapters.WalletWishListAdapter.WishListItem.EventListItem
import com.telraren.wallet.wishlist.adapters.WalletWishListAdapter.WishListItem.HeaderListItem
import com.telraren.wallet.wishlist.adapters.WalletWishListAdapter.WishListItem.TicketListItem
import com.telraren.wallet.wishlist.holders.FavoriteEventCardViewHolder
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class WalletWishListAdapter(
    private val onFavoriteClick: (Long) -> Unit,
    private val onEventClick: (Event, Int) -> Unit,
    private val onTicketClick: (EventTicket) -> Unit,
    private val onTicketAction: (eventTicket: EventTicket, position: Int, isPurchased: Boolean) -> Unit,
    private val onTicketDetailsClick: (EventDetailsListItem.TicketListItem, Int) -> Unit,
    private val onTicketShareClick: (EventDetailsListItem.TicketListItem, Int) -> Unit,
    private val onTicketRefundClick: (EventDetailsListItem.TicketListItem, Int) -> Unit,
    private val onTicketQrClick: (EventTicket) -> Unit,
    private val onMediaClick: (Int, Media) -> Unit,
    private val onCategoryClick: (categoryKey: String) -> Unit)
    : ListAdapter<WalletWishListAdapter.WishListItem, RecyclerView.ViewHolder>(WishListDiffCallback()) {

    /**
     * Decides whether the loading footer row exists and whether its secondary animation shows. It
     * is changed only through setHomeState, so the matching notify calls are always sent.
     */
    private var homeState: NetworkState? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FavoriteEventCardViewHolder -> {
                val event = (getItem(position) as EventListItem).event
                // The favorite-status callback reads the holder's position when it fires, not the
                // position from binding time, because rows may have moved since. When the holder
                // is detached the position is NO_POSITION, so no redraw happens, but onEventClick
                // is still called with that value.
                holder.bind(
                        event,
                        onFavoriteClick,
                        onEventFavoriteStatusChanged = { favoriteStatusEvent ->
                            val currentPosition = holder.adapterPosition
                            if (currentPosition != RecyclerView.NO_POSITION) notifyItemChanged(currentPosition)
                            onEventClick(favoriteStatusEvent, currentPosition)
                        }
                )
            }
            is LoadingViewHolder -> {
                // The footer's second animation shows only while the stored state's status is
                // RUNNING.
                holder.binding.secondaryAnimation.isVisible = homeState?.status == Status.RUNNING
            }
            is TicketViewHolder -> {
                val ticket = (getItem(position) as TicketListItem).item
                holder.bind(
                        ticket,
                        position
                )
            }
            is HeaderViewHolder -> {
                when (val item = getItem(position) as HeaderListItem) {
                    is HeaderListItem -> {
                        // A header with a date shows it as month and year. Without a date it falls
                        // back to its string resource title.
                        item.date?.let {
                            holder.bindDate(it)
                        } ?: holder.binding.titleText.setText(holder.itemView.context.getString(item.headerTitleResId))
                    }
                }
            }
        }
    }

    // View types: 0 header, 1 event card, 2 ticket, 3 loading footer, 4 top space, 5 divider
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when(viewType) {
            0 -> HeaderViewHolder.HeaderViewHolderFactory.create(parent)
            1 -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.favorite_event_card_item, parent, false)
                // Required children are checked in layout order; the id of the first missing one is reported
                var missingId = R.id.barrier_end_days
                // Stays null if any required child is missing, because each elvis exits the
                // labelled block before the binding is built.
                var binding: FavoriteEventCardItemBinding? = null
                // The label makes each return leave only this block, so the code after it can
                // report missingId.
                run lookup@{
                    ViewBindings.findChildViewById<Barrier>(view, missingId) ?: return@lookup
                    missingId = R.id.barrier_end_hours
                    ViewBindings.findChildViewById<Barrier>(view, missingId) ?: return@lookup
                    missingId = R.id.event_layout
                    val eventLayoutView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@lookup
                    // The event card is an included layout, so its own binding is created from the
                    // found child view.
                    val eventLayout = EventCardBinding.bind(eventLayoutView)
                    missingId = R.id.group_time_remaining
                    val groupTimeRemaining = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@lookup
                    missingId = R.id.space_vertical_1
                    ViewBindings.findChildViewById<Space>(view, missingId) ?: return@lookup
                    missingId = R.id.tv_time_remaining
                    ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
                    missingId = R.id.tv_time_remaining_days_label
                    val daysLabel = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
                    missingId = R.id.tv_time_remaining_days_value
                    val daysValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
                    missingId = R.id.tv_time_remaining_hours_label
                    val hoursLabel = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
                    missingId = R.id.tv_time_remaining_hours_value
                    val hoursValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
                    missingId = R.id.tv_time_remaining_minutes_label
                    val minutesLabel = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
                    missingId = R.id.tv_time_remaining_minutes_value
                    val minutesValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup
                    missingId = R.id.v_days_separator
                    ViewBindings.findChildViewById<View>(view, missingId) ?: return@lookup
                    missingId = R.id.v_helper
                    ViewBindings.findChildViewById<View>(view, missingId) ?: return@lookup
                    missingId = R.id.v_hours_separator
                    ViewBindings.findChildViewById<View>(view, missingId) ?: return@lookup
                    missingId = R.id.v_time_remaining_layout
                    ViewBindings.findChildViewById<View>(view, missingId) ?: return@lookup
                    // Only nine of the views looked up are kept. The others are checked for
                    // presence only.
                    binding = FavoriteEventCardItemBinding(
                            view as ConstraintLayout,
                            eventLayout,
                            groupTimeRemaining,
                            daysLabel,
                            daysValue,
                            hoursLabel,
                            hoursValue,
                            minutesLabel,
                            minutesValue
                    )
                }
                // A null binding means the lookup stopped early, and the exception names the
                // resource of the last id tried.
                FavoriteEventCardViewHolder(
                        binding ?: throw NullPointerException(
                                "Missing required view with ID: " + view.resources.getResourceName(missingId)
                        )
                )
            }
            // Ticket rows get every ticket, media and category callback the adapter was built
            // with.
            2 -> TicketViewHolder.Factory.create(
                    parent,
                    onTicketClick,
                    onTicketAction,
                    onTicketDetailsClick,
                    onTicketShareClick,
                    onTicketRefundClick,
                    onTicketQrClick,
                    onMediaClick,
                    onCategoryClick
            )
            3 -> LoadingViewHolder.Factory.create(parent)
            4 -> SpaceViewHolder.Factory.create(parent)
            5 -> DividerViewHolder.Factory.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    /**
     * The footer counts as present only while the state equals NetworkState.running. Any other
     * state, or null, hides it.
     */
    private fun shouldShowFooter() = homeState != null && homeState == NetworkState.running

    /**
     * Compares footer visibility before and after the change so RecyclerView gets exactly one
     * matching notification.
     */
    fun setHomeState(newHomeState: NetworkState?) {
        val previousState = this.homeState
        val hadExtraRow = shouldShowFooter()
        this.homeState = newHomeState
        val hasExtraRow = shouldShowFooter()
        when {
            hadExtraRow != hasExtraRow -> if (hadExtraRow) {
                // The footer always sits right after the submitted items, so its index equals the
                // submitted list size. For example, with 5 items the footer is at 5.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
            // If the footer stays visible but the state object changed, only the footer row is
            // redrawn.
            hasExtraRow && previousState != newHomeState -> {
                // While the footer shows, itemCount - 1 is its index. For example, 5 items plus
                // the footer give 6, so row 5 is redrawn.
                notifyItemChanged(itemCount - 1)
            }
        }
    }

    /**
     * Adds one row for the footer on top of the submitted list.
     */
    override fun getItemCount() = super.getItemCount() + if (shouldShowFooter()) 1 else 0

    override fun getItemViewType(position: Int) = when {
        // The footer is checked first because its index is past the end of the submitted list.
        // Calling getItem there would go out of range. For example, 3 items plus the footer give 4
        // rows, so position 3 maps to type 3.
        shouldShowFooter() && position == itemCount -1 -> 3
        else -> when (getItem(position)) {
            is HeaderListItem -> 0
            is EventListItem -> 1
            is TicketListItem -> 2
            is DividerListItem -> 5
            null -> -1
        }
    }

    /**
     * Each item gives an itemId for identity and a contentHash for change detection. The diff
     * callback uses only these two values.
     */
    sealed class WishListItem {
        abstract val itemId: Long
        abstract val contentHash: Long

        data class HeaderListItem(val headerTitleResId: Int, val date: DateTime?): WishListItem() {
            /**
             * The header id is its string resource id plus the date in milliseconds, or plus 0
             * when there is no date.
             */
            override val itemId: Long = headerTitleResId + (date?.millis ?: 0L)
            override val contentHash: Long = itemId
        }

        data class EventListItem(val event: Event): WishListItem() {
            override val itemId: Long = event.id
            /**
             * Content changes are detected through the hash of the event's string form, so any
             * change in that string counts as new content.
             */
            override val contentHash: Long = event.toString().hashCode().toLong()
        }

        data class TicketListItem(val item: EventDetailsListItem.TicketListItem): WishListItem() {
            override val itemId: Long = item.itemId
            override val contentHash: Long = item.contentHash
        }

        /**
         * Every divider is the same object with id and hash 0, so all dividers compare as the same
         * item with the same content.
         */
        object DividerListItem : WishListItem() {
            override val itemId: Long
                get() = 0L
            override val contentHash: Long
                get() = 0L
        }
    }

    /**
     * An item is treated as the same row when the ids match. Its content is unchanged only when
     * both the id and the hash match, so a hash change rebinds the row in place.
     */
    class WishListDiffCallback : DiffUtil.ItemCallback<WishListItem>() {

        override fun areContentsTheSame(oldItem: WishListItem, newItem: WishListItem) =
            oldItem.itemId == newItem.itemId && oldItem.contentHash == newItem.contentHash

        override fun areItemsTheSame(oldItem: WishListItem, newItem: WishListItem) =
            oldItem.itemId == newItem.itemId
    }

    /**
     * The loading footer holder. Its binding exposes the animation views that onBindViewHolder
     * toggles.
     */
    class LoadingViewHolder(val binding: TwoAnimationBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object Factory {
            fun create(parent: ViewGroup): LoadingViewHolder {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.list_item_loading, parent, false)
                        ?: throw NullPointerException("rootView")
                // The layout's root must itself be a LottieAnimationView, or this cast throws. The
                // same view fills both binding fields, so the secondary animation is the root.
                val animationView = view as LottieAnimationView
                val binding = TwoAnimationBinding(animationView, animationView)
                return LoadingViewHolder(binding)
            }
        }
    }

    /**
     * Holds a blank Space row that is never inflated from a layout.
     */
    class SpaceViewHolder(space: Space) : RecyclerView.ViewHolder(space) {

        companion object Factory {
            fun create(parent: ViewGroup): SpaceViewHolder {
                val context = parent.context
                val view = Space(context).apply {
                    // Full width, with height set to the top bar height dimension converted to
                    // whole pixels.
                    layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            parent.resources.getDimension(R.dimen.home_top_bar_height).toInt()
                    )
                    // Tags the spacer with a string resource so it can be found by that tag.
                    tag = resources.getString(R.string.view_top_header_tag)
                }
                return SpaceViewHolder(view)
            }
        }
    }

    /**
     * Holds a row that only shows an inflated divider layout and binds no data.
     */
    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object Factory {
            fun create(parent: ViewGroup): DividerViewHolder {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(
                                R.layout.list_item_divider_opacity_white_10_layout,
                                parent,
                                false
                        )
                return DividerViewHolder(view)
            }
        }
    }

    class HeaderViewHolder(val binding: WishlistHeaderBinding): RecyclerView.ViewHolder(binding.root) {

        fun bindDate(date: DateTime) {
            // Prints the full month name followed by the four-digit year, using Joda's default
            // locale.
            val formatter = DateTimeFormat.forPattern("MMMM yyyy")
            binding.titleText.text = formatter.print(date)
        }

        companion object HeaderViewHolderFactory {
            fun create(parent: ViewGroup): HeaderViewHolder {
                val binding = WishlistHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
                return HeaderViewHolder(binding)
            }
        }
    }
}
