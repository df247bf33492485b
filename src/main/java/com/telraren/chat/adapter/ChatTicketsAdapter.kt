/*
 * Shows a list of ChatDetailsTicket objects as cards in a RecyclerView, one card per ticket.
 * onCreateViewHolder inflates the card layout, checks that each expected child view exists, and
 * builds the generated binding; if a view is absent, it throws an exception naming the first
 * absent id. onBindViewHolder fills the card from the ticket: names, description, date and time,
 * bonus, price styling chosen from price and coins, buyer, experience icon and status. After the
 * bind returns, a posted bindReadMore decides whether the description overflows and wires the
 * read-more button to the onReadMoreDescription callback given to the constructor.
 */
package com.telraren.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.models.parsing.ticket.PackageType
import com.telraren.ui.custom.CustomShadowView
import com.telraren.databinding.ListItemChatViewTicketBinding
import dates.TicketDateFormat
import app.util.formatNumber as formatPrice
import app.util.TextLayoutUtil
import chat.model.ChatDetailsTicket

/**
 * tickets refers to the given ArrayList itself, without copying it, so later changes to that list
 * show up through tickets; the adapter still has to be notified before rows refresh.
 */
class ChatTicketsAdapter(tickets: ArrayList<ChatDetailsTicket>, val onReadMoreDescription: (ChatDetailsTicket) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val tickets: List<ChatDetailsTicket> = tickets

    /**
     * Holds both the binding and the callback, so bindReadMore can reach the description views and
     * report the ticket it was given.
     */
    class ChatTicketViewHolder(val binding: ListItemChatViewTicketBinding, val onReadMoreDescription: (ChatDetailsTicket) -> Unit) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Compares the line count from TextLayoutUtil.countLines with the description's maxLines;
         * for example, maxLines 3 with 5 counted lines shows the read-more group, while 2 or 3
         * lines hide it.
         */
        fun bindReadMore(holder: ChatTicketViewHolder, ticket: ChatDetailsTicket) {
            val tvEventTicketEventDescription = holder.binding.tvEventTicketEventDescription
            val linesCount = TextLayoutUtil.countLines(tvEventTicketEventDescription)
            // The test is strictly greater, so a description that exactly fills maxLines keeps the
            // group hidden.
            if (linesCount > tvEventTicketEventDescription.maxLines) {
                holder.binding.groupReadMore.visibility = View.VISIBLE
            } else {
                holder.binding.groupReadMore.visibility = View.GONE
            }

            // The listener is set on every bind, even when the group is hidden, and it captures
            // the ticket passed to this call.
            holder.binding.btnReadMore.setSafeOnClickListener { holder.onReadMoreDescription(ticket) }
        }
    }

    /**
     * viewType is not read, so every row uses the same layout, inflated with the parent for layout
     * params but not attached, since RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_chat_view_ticket, parent, false)
        // Looks up every view of the layout; the id of the first missing one is reported
        var missingId = R.id.barrier_price
        // The new holder is returned only if every lookup succeeds; any null exits run and falls
        // through to the throw below.
        run {
            ViewBindings.findChildViewById<Barrier>(view, missingId) ?: return@run
            missingId = R.id.barrier_top_ticket
            ViewBindings.findChildViewById<Barrier>(view, missingId) ?: return@run
            missingId = R.id.btn_read_more
            val btnReadMore = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btn_read_more_shadow
            ViewBindings.findChildViewById<CustomShadowView>(view, missingId) ?: return@run
            missingId = R.id.group_event_ticket_bonus
            val groupEventTicketBonus = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.group_event_ticket_coins
            val groupEventTicketCoins = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.group_read_more
            val groupReadMore = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.iv_event_ticket_bg
            val ivEventTicketBg = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.iv_event_ticket_bonus_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_event_ticket_bottom_bg
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.iv_event_ticket_coins_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_event_ticket_date_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_event_ticket_exclusive_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_event_ticket_middle_bg
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.iv_event_ticket_time_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_experience_icon
            val ivExperienceIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.s_event_bottom_ticket_bottom_padding
            ViewBindings.findChildViewById<Space>(view, missingId) ?: return@run
            missingId = R.id.s_event_middle_ticket_bottom_padding
            ViewBindings.findChildViewById<Space>(view, missingId) ?: return@run
            missingId = R.id.s_event_ticket_bonus_bottom_padding
            ViewBindings.findChildViewById<Space>(view, missingId) ?: return@run
            missingId = R.id.s_event_ticket_date_bottom_padding
            ViewBindings.findChildViewById<Space>(view, missingId) ?: return@run
            missingId = R.id.s_event_ticket_time_bottom_padding
            ViewBindings.findChildViewById<Space>(view, missingId) ?: return@run
            missingId = R.id.s_event_top_ticket_bottom_padding
            ViewBindings.findChildViewById<Space>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_bonus_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_bonus_value
            val tvEventTicketBonusValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_coins_value
            val tvEventTicketCoinsValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_date_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_date_value
            val tvEventTicketDateValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_event_description
            val tvEventTicketEventDescription = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_event_name
            val tvEventTicketEventName = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_name
            val tvEventTicketName = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_plus_label
            val tvEventTicketPlusLabel = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_price_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_price_value
            val tvEventTicketPriceValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_time_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_time_value
            val tvEventTicketTimeValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_ticket_user_name
            val tvEventTicketUserName = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_event_tickets_status
            val tvEventTicketsStatus = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.v_event_ticket_bonus_bg
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.v_event_ticket_date_bg
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.v_event_ticket_time_bg
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.v_event_ticket_timing
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.v_event_ticket_user_info_bg
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            // The root is cast to ConstraintLayout for the generated binding, and a layout with a
            // different root type would fail here with a ClassCastException.
            val binding = ListItemChatViewTicketBinding.bind(view as ConstraintLayout)
            return ChatTicketViewHolder(binding, onReadMoreDescription)
        }
        // getResourceName turns the int id into its full resource name, so the message names the
        // view instead of a bare number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    /**
     * The cast relies on onCreateViewHolder creating only ChatTicketViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ChatTicketViewHolder) {
            val ticket = tickets[position]
            with(binding) {
                tvEventTicketName.text = ticket.name
                tvEventTicketEventName.text = ticket.eventName
                tvEventTicketEventDescription.text = ticket.description
                // post queues bindReadMore to run after this bind returns, rather than counting
                // lines before the new text has been laid out.
                tvEventTicketEventDescription.post { bindReadMore(holder, ticket) }

                val date = ticket.date
                val anytime = ticket.anytime
                // When anytime is true, both the time and date fields show the same to_agree_label
                // string and date is not formatted; otherwise TicketDateFormat formats each part
                // separately.
                tvEventTicketTimeValue.text = if (anytime) itemView.resources.getString(R.string.to_agree_label) else TicketDateFormat.formatTime(date)
                tvEventTicketDateValue.text = if (anytime) itemView.resources.getString(R.string.to_agree_label) else TicketDateFormat.formatDate(date)

                // The group is shown only for a positive bonus; for zero the group is hidden, but
                // the value text below is still filled.
                groupEventTicketBonus.visibility = if (ticket.bonus > 0) View.VISIBLE else View.GONE
                // bonus_value is used as a format pattern, with ticket.bonus as its single
                // argument.
                tvEventTicketBonusValue.text = itemView.resources.getString(R.string.bonus_value).format(ticket.bonus)

                // Formatted once up front and used only by the two branches that show money.
                val priceFormatted = ticket.price.formatPrice()
                // Picks the card style. Price 100 with coins 5 gives money and points, price 0
                // with coins 5 gives points, and price 100 with coins 0 gives money. Price 0 with
                // coins 0 also falls to money.
                val packageType = when {
                    ticket.price > 0 && ticket.coins > 0 -> {
                        PackageType.PACKAGE_WITH_MONEY_AND_POINTS
                    }

                    ticket.coins > 0 -> {
                        PackageType.PACKAGE_WITH_POINTS
                    }

                    else -> {
                        PackageType.PACKAGE_WITH_MONEY
                    }
                }
                when (packageType) {
                    PackageType.PACKAGE_WITH_MONEY -> {
                        // Money only: blue background, with the coins group and the plus label
                        // hidden, and the price text built from ticket_price, the formatted price
                        // and the lowercased currency.
                        ivEventTicketBg.background = ContextCompat.getDrawable(root.context, R.drawable.rounded_blue_12_gradient)
                        groupEventTicketCoins.visibility = View.GONE
                        tvEventTicketPlusLabel.visibility = View.GONE
                        val priceText = itemView.resources.getString(R.string.ticket_price, priceFormatted, ticket.currency.lowercase())
                        tvEventTicketPriceValue.text = priceText.format()
                    }

                    PackageType.PACKAGE_WITH_POINTS -> {
                        // Points only: pink background, with the coins group shown and no plus
                        // label, since there is no money part to join.
                        ivEventTicketBg.background = ContextCompat.getDrawable(root.context, R.drawable.rounded_pink_12_gradient)
                        groupEventTicketCoins.visibility = View.VISIBLE
                        tvEventTicketPlusLabel.visibility = View.GONE
                        // With points only, the price field shows the coin count, and so does the
                        // coins value text.
                        tvEventTicketPriceValue.text = ticket.coins.toString()
                        tvEventTicketCoinsValue.text = ticket.coins.toString()
                    }

                    PackageType.PACKAGE_WITH_MONEY_AND_POINTS -> {
                        // Money and points: green background, with the coins group and the plus
                        // label both shown, so the money price and the coin count read as one sum.
                        ivEventTicketBg.background = ContextCompat.getDrawable(root.context, R.drawable.rounded_green_12_gradient)
                        groupEventTicketCoins.visibility = View.VISIBLE
                        tvEventTicketPlusLabel.visibility = View.VISIBLE
                        tvEventTicketPriceValue.text = itemView.resources.getString(R.string.ticket_price, priceFormatted, ticket.currency.lowercase()).format()
                        tvEventTicketCoinsValue.text = ticket.coins.toString()
                    }
                }

                // The user-name field shows boughtFor, the person the ticket was bought for.
                tvEventTicketUserName.text = ticket.boughtFor
                // This context, taken from the icon view, is also used below to resolve the status
                // strings.
                val context = ivExperienceIcon.context
                with(ivExperienceIcon) {
                    // An experience id of -1 shows the local multicolor circle without any load;
                    // any other id loads png through Glide.
                    if (ticket.mainExperience.id == -1) {
                        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.multicolor_circle_category))
                    } else {
                        // Glide.with(this) ties the request to the image view, and the same
                        // multicolor circle serves as the placeholder while loading and as the
                        // image on error.
                        Glide.with(this).asDrawable().load(ticket.mainExperience.png)
                            .placeholder(R.drawable.multicolor_circle_category)
                            .error(R.drawable.multicolor_circle_category)
                            .into(this)
                    }
                }
                val status = ticket.status
                // status supplies a string resource for its label, which is inserted into
                // ticket_status, and a color resource used for the text color.
                tvEventTicketsStatus.text = context.getString(R.string.ticket_status, context.getString(status.resource))
                tvEventTicketsStatus.setTextColor(ContextCompat.getColor(itemView.context, status.color))
            }
        }
    }
}
