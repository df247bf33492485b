/*
 * Displays a chat conversation as one RecyclerView list with five row kinds: a ticket header, a
 * ticket status block, incoming text, outgoing text and a time label. getItemViewType maps each
 * ChatItem to a view-type id. onCreateViewHolder inflates the layout for that id and wraps it in a
 * binding and holder. onBindViewHolder casts the item back to the type that id implies and fills
 * the holder. The constructor callbacks are passed down: onHeaderClick to the header button, and
 * the status and ticket callbacks to the nested ticket lists in status rows.
 */
package com.telraren.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.chat.ticket.ChatHeaderDiffCallback
import app.chat.ticket.ChatTicketAdapter
import app.ui.binding.LabelBinding
import app.ui.binding.LabelOnlyBinding
import app.ui.binding.RecyclerButtonBinding
import app.ui.binding.RecyclerEmptyBinding
import app.ui.binding.SingleTextBinding
import app.ui.widgets.DividerBelowItemsDecoration
import chat.model.ChatTicket
import com.telraren.R
import com.telraren.events.model.PackageStatus
import com.telraren.ui.custom.CustomShadowView

class ChatAdapter(
    private val onStatusChange: (messageId: String, ticket: ChatTicket, status: PackageStatus) -> Unit,
    private val onViewTicketClick: (ticket: ChatTicket) -> Unit,
    private val onHeaderClick: () -> Unit
) : ListAdapter<ChatItem, RecyclerView.ViewHolder>(ChatHeaderDiffCallback()) {

    /**
     * The when has no else, so it must cover every ChatItem subtype; a text item splits by isSelf,
     * with own messages going right and others left.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ChatItem.TextItem -> TYPE_TIME
            is ChatItem.ChatTextItem -> if (item.chatText.isSelf) TYPE_RIGHT_TEXT else TYPE_LEFT_TEXT
            is ChatItem.ChatHeaderItem -> TYPE_HEADER
            is ChatItem.ChatTickets -> TYPE_TICKETS
        }
    }

    /**
     * The id arrives from getItemViewType, so each branch only has to handle ids defined in the
     * companion object; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_HEADER -> {
                val view = from.inflate(R.layout.item_chat_header, parent, false)
                val button = view.requireChild<AppCompatButton>(R.id.btn_ticket)
                val rvData = view.requireChild<RecyclerView>(R.id.rv_data)
                val label = view.requireChild<TextView>(R.id.tv_text)
                // Only checks that the view exists: a layout without it throws here, but the
                // binding never uses it.
                view.requireChild<CustomShadowView>(R.id.v_shader_ticket)
                ChatHeaderViewHolder(RecyclerButtonBinding(view as ConstraintLayout, button, rvData, label))
            }
            TYPE_TICKETS -> {
                val view = from.inflate(R.layout.item_chat_status, parent, false)
                val rvData = view.requireChild<RecyclerView>(R.id.rv_data)
                val tvText = view.requireChild<TextView>(R.id.tv_text)
                ChatStatusViewHolder(
                    RecyclerEmptyBinding(view as ConstraintLayout, rvData, tvText),
                    onStatusChange,
                    onViewTicketClick
                )
            }
            TYPE_LEFT_TEXT -> {
                val view = from.inflate(R.layout.item_chat_left_side, parent, false)
                val label = view.requireChild<TextView>(R.id.tv_text)
                ChatLeftTextViewHolder(LabelBinding(view as ConstraintLayout, label))
            }
            TYPE_RIGHT_TEXT -> {
                val view = from.inflate(R.layout.item_chat_right_side, parent, false)
                val label = view.requireChild<TextView>(R.id.tv_text)
                ChatRightTextViewHolder(LabelOnlyBinding(view as ConstraintLayout, label))
            }
            TYPE_TIME -> {
                val view = from.inflate(R.layout.item_chat_time, parent, false)
                val messageText = view.requireChild<TextView>(R.id.tv_time)
                ChatTimeViewHolder(SingleTextBinding(view as ConstraintLayout, messageText))
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    // Looks up a child view that the item layout must contain
    private fun <T : View> View.requireChild(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

    /**
     * The casts hold because each holder class is created only for the view type that
     * getItemViewType gives to the matching ChatItem subtype.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChatHeaderViewHolder -> holder.bind(getItem(position) as ChatItem.ChatHeaderItem, onHeaderClick)
            is ChatLeftTextViewHolder -> holder.bindTo(getItem(position) as ChatItem.ChatTextItem)
            is ChatRightTextViewHolder -> holder.bindTo(getItem(position) as ChatItem.ChatTextItem)
            is ChatStatusViewHolder -> holder.bind(getItem(position) as ChatItem.ChatTickets)
            is ChatTimeViewHolder -> holder.bindTo(getItem(position) as ChatItem.TextItem)
        }
    }

    class ChatHeaderViewHolder(private val binding: RecyclerButtonBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs again each time a recycled holder is rebound, so every step replaces the earlier
         * state rather than adding to it.
         */
        fun bind(data: ChatItem.ChatHeaderItem, onClick: () -> Unit) = with(binding) {
            // Tickets.size picks the plural form and is also the first format argument. The other
            // two arguments are the first non-null package name and the first non-null vendor
            // name, or "" when none exists. For example, with three tickets where only the second
            // has a vendor name, that name is used.
            label.text = root.context.resources.getQuantityString(
                R.plurals.chat_room_default_message,
                data.chatHeader.tickets.size, data.chatHeader.tickets.size,
                data.chatHeader.tickets.firstNotNullOfOrNull { details -> details.packageDetails.name } ?: "",
                data.chatHeader.tickets.firstNotNullOfOrNull { ticket -> ticket.vendorName } ?: ""
            )

            list.layoutManager = LinearLayoutManager(list.context, RecyclerView.VERTICAL, false).apply {
                // Lets the outer list prefetch two inner rows when this nested list is about to
                // scroll into view.
                initialPrefetchItemCount = 2
            }

            list.setHasFixedSize(true)

            // The status holder wires these three callbacks to approve, pending and view; here all
            // three are empty lambdas.
            list.adapter = ChatTicketAdapter(data.chatHeader.tickets, {}, {}, {})

            // The decoration outlives rebinding, so it is added only on the first bind; otherwise
            // each rebind would stack another divider.
            if (list.itemDecorationCount == 0) list.addItemDecoration(DividerBelowItemsDecoration(list.context).apply {
                drawable = ContextCompat.getDrawable(list.context, R.drawable.divider_vertical)
            })

            // Only counts above one get the plural label; zero or one ticket shows the singular
            // label.
            button.text = button.context.getString(if (data.chatHeader.tickets.size > 1) R.string.view_tickets_label else R.string.view_ticket_label)

            button.setOnClickListener { onClick() }
        }
    }

    class ChatStatusViewHolder(
        private val binding: RecyclerEmptyBinding,
        private val onStatusChange: (messageId: String, ticket: ChatTicket, status: PackageStatus) -> Unit,
        private val onViewTicketClickListener: (ticket: ChatTicket) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChatItem.ChatTickets) = with(binding) {
            // The arguments are the first ticket's vendor name, the ticket count and the first
            // ticket's title. An empty list gives "", 0 and "".
            emptyText.text = String.format(
                emptyText.context.getString(R.string.chat_room_ticket_message),
                item.chatTickets.firstOrNull()?.vendorName ?: "",
                item.chatTickets.size,
                item.chatTickets.firstOrNull()?.title ?: ""

            )
            list.layoutManager = LinearLayoutManager(list.context, RecyclerView.VERTICAL, false).apply {
                initialPrefetchItemCount = 2
            }

            list.setHasFixedSize(true)

            // Each callback captures this item's messageId, so the status change reports which
            // message the ticket belongs to; the first two map to APPROVED and PENDING.
            list.adapter = ChatTicketAdapter(item.chatTickets,
                { ticket -> onStatusChange(item.messageId, ticket, PackageStatus.APPROVED) },
                { ticket -> onStatusChange(item.messageId, ticket, PackageStatus.PENDING) },
                { ticket -> onViewTicketClickListener(ticket) }
            )
        }
    }

    class ChatLeftTextViewHolder(
        private val binding: LabelBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindTo(message: ChatItem.ChatTextItem) = with(binding.label) {
            text = message.chatText.text
            // The shape follows the message's place in a run of consecutive messages. A lone
            // message (first and last) is fully rounded, the start gets the top shape, the end
            // gets the bottom shape, and anything in between gets the middle shape.
            background = ContextCompat.getDrawable(
                context, when {
                    message.chatText.isFirst && message.chatText.isLast -> R.drawable.shape_rounded_chat_single
                    message.chatText.isFirst -> R.drawable.shape_rounded_chat_top
                    message.chatText.isLast -> R.drawable.shape_rounded_chat_bottom
                    else -> R.drawable.shape_rounded_chat_middle
                }
            )
        }
    }

    class ChatRightTextViewHolder(
        private val binding: LabelOnlyBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindTo(message: ChatItem.ChatTextItem) = with(binding.label) {
            text = message.chatText.text
            // Same run-position choice as the left side, using the active drawable set for the
            // user's own messages.
            background = ContextCompat.getDrawable(
                context, when {
                    message.chatText.isFirst && message.chatText.isLast -> R.drawable.shape_rounded_active_chat_single
                    message.chatText.isFirst -> R.drawable.shape_rounded_active_chat_top
                    message.chatText.isLast -> R.drawable.shape_rounded_active_chat_bottom
                    else -> R.drawable.shape_rounded_active_chat_middle
                }
            )
        }
    }

    class ChatTimeViewHolder(private val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTo(item: ChatItem.TextItem) = with(binding) {
            messageText.text = item.text
        }
    }

    /**
     * View-type ids 0 to 4; they must stay distinct, because onCreateViewHolder chooses the layout
     * by value alone.
     */
    private companion object {
        const val TYPE_HEADER = 3
        const val TYPE_TICKETS = 4
        const val TYPE_LEFT_TEXT = 1
        const val TYPE_RIGHT_TEXT = 2
        const val TYPE_TIME = 0
    }
}
