/*
 * Feeds a RecyclerView of bag rows, where each BagState subtype maps to a view type and then to a
 * holder: BagEmpty becomes a top spacer, BagTickets a ticket card, BagButtons the checkout button
 * row and BagIdle the terms row. Callers pass click callbacks to the constructor, which forwards
 * them to the holders it creates. Lists given to submitList get a BagEmpty spacer put at index 0
 * unless they already hold one. DiffCallback compares the hash fields of BagState to decide which
 * rows move or rebind.
 */
package com.telraren.bag.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.EventTicketBinding
import app.ui.binding.ShadowButtonPairBinding
import app.ui.common.SpaceViewHolder
import app.ui.terms.TermsViewHolder
import com.telraren.R
import com.telraren.bag.BagState
import com.telraren.bag.holders.BagButtonsViewHolder
import com.telraren.bag.holders.BagTicketViewHolder
import com.telraren.events.model.EventTicket
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowButton

class BagListAdapter(
    private val onReadMoreDescription: (EventTicket) -> Unit,
    private val onChangeTicketUser: (BagState.BagTickets, index: Int) -> Unit,
    private val onDeleteTicket: (BagState.BagTickets, index: Int) -> Unit,
    private val onAddNewTicket: (BagState.BagTickets, Boolean) -> Unit,
    private val onTermsClicked: () -> Unit = {},
    private val onCheckoutClicked: () -> Unit = {},
    private val onGetCoinsClicked: () -> Unit = {},
    private val onClearBagClicked: () -> Unit = {}
) : ListAdapter<BagState, RecyclerView.ViewHolder>(DiffCallback()) {

    // Hands the empty list straight to the base submitList, so the overrides below are skipped and
    // no spacer row is added.
    fun clear() = super.submitList(emptyList())

    // The numbers handled here must match those returned by getItemViewType; any other number
    // throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> SpaceViewHolder.SpaceViewHolderFactory.create(parent, R.dimen.default_top_bar_height)
            1 -> BagTicketViewHolder(
                EventTicketBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_checkout_ticket, parent, false)
                ),
                onReadMoreDescription, onChangeTicketUser, onDeleteTicket, onAddNewTicket
            )
            // Binds the button layout by hand: each required child is looked up in turn, and the
            // pair binding is built only if all four are found.
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.my_bag_buttons_checkout, parent, false)
                // Tracks which required child view is being looked up, for the error message
                var missingId = R.id.btn_bag_checkout
                val checkoutButton = ViewBindings.findChildViewById<ShadowButton>(view, R.id.btn_bag_checkout)
                if (checkoutButton != null) {
                    missingId = R.id.btn_bag_get_coins
                    val getCoinsButton = ViewBindings.findChildViewById<ShadowButton>(view, R.id.btn_bag_get_coins)
                    if (getCoinsButton != null) {
                        missingId = R.id.btn_clear_bag
                        val clearBagButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_clear_bag)
                        if (clearBagButton != null) {
                            missingId = R.id.btn_clear_bag_shadow
                            // The shadow view only has to exist; it is not passed into the
                            // binding.
                            if (ViewBindings.findChildViewById<CustomShadowView>(view, R.id.btn_clear_bag_shadow) != null) {
                                val binding = ShadowButtonPairBinding(
                                    view as ConstraintLayout, checkoutButton, getCoinsButton, clearBagButton
                                )
                                return BagButtonsViewHolder(binding, onCheckoutClicked, onGetCoinsClicked, onClearBagClicked)
                            }
                        }
                    }
                }
                // Reached when a lookup returned null; missingId still holds the ID of that
                // lookup, so the message names the first child that is absent.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            3 -> TermsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_terms_and_conditions, parent, false),
                onTermsClicked
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /** Cancel the ticket countdown timer */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only ticket holders carry a timer, so cancelling it here stops a countdown from running
        // on for a row that has been recycled.
        super.onViewRecycled(holder)

        if (holder is BagTicketViewHolder)
            holder.timer?.cancel()
    }

    /** Differentiate ViewHolders */
    override fun getItemViewType(position: Int) = when(getItem(position)) {
        is BagState.BagEmpty -> 0
        is BagState.BagTickets -> 1
        is BagState.BagButtons -> 2
        is BagState.BagIdle -> 3
        else -> throw IllegalArgumentException("Unknown bag row ${getItem(position)}")
    }

    // Only ticket and button rows read data from the item; spacer and terms rows show nothing that
    // depends on it.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is BagTicketViewHolder -> holder.bind(getItem(position) as BagState.BagTickets)
            is BagButtonsViewHolder -> holder.bind(getItem(position) as BagState.BagButtons)
            else -> {}
        }
    }

    // idHash decides whether two rows are the same item, and contentHash decides whether that row
    // must be rebound.
    class DiffCallback : DiffUtil.ItemCallback<BagState>() {
        override fun areItemsTheSame(oldItem: BagState, newItem: BagState) = oldItem.idHash == newItem.idHash
        override fun areContentsTheSame(oldItem: BagState, newItem: BagState) = oldItem.contentHash == newItem.contentHash
    }

    override fun submitList(list: MutableList<BagState>?) {
        // A null list or one that already holds BagEmpty is left alone; otherwise the caller's
        // list is changed in place, so [Tickets, Buttons] becomes [EMPTY, Tickets, Buttons].
        if (list?.any { it is BagState.BagEmpty } == false) list.add(0, BagState.BagEmpty.EMPTY)
        super.submitList(list)
    }

    override fun submitList(list: List<BagState>?, commitCallback: Runnable?) {
        // Same spacer rule as above, applied after the list is cast to a mutable list.
        if (list?.any { it is BagState.BagEmpty } == false) (list as MutableList<BagState>).add(0, BagState.BagEmpty.EMPTY)
        super.submitList(list, commitCallback)
    }
}
