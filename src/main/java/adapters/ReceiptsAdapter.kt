package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ticket.model.TicketReceipt
import com.telraren.R
import com.telraren.ui.custom.generic.ShadowButton
import com.telraren.ui.custom.tickets.TelrarenReceipt

/**
 * Lists ticket receipts and a button that shows all tickets.
 */
class ReceiptsAdapter(
    private val onViewAllReceiptsClicked: () -> Unit
) : ListAdapter<ReceiptsAdapter.ListItem, RecyclerView.ViewHolder>(ReceiptsAdapter.ReceiptItemDiffCallback()) {

    sealed class ListItem {
        abstract val stableId: Long
        abstract val contentHash: Long

        class ReceiptItem(
            val receipt: TicketReceipt,
            val totalPrice: String,
            val feeText: String?,
            val hasCoins: Boolean
        ) : ListItem() {
            // Based on the object's identity, so every instance counts as a distinct item.
            override val stableId = Integer.toHexString(System.identityHashCode(this)).hashCode().toLong()
            /**
             * Only the receipt's string form feeds this hash, so changing totalPrice, feeText or
             * hasCoins alone does not count as a content change.
             */
            override val contentHash = receipt.toString().hashCode().toLong()
        }

        object ActionItem : ListItem() {
            /**
             * The single ActionItem always has id and hash 0, so the diff always treats it as the
             * same, unchanged item.
             */
            override val stableId = 0L
            override val contentHash = 0L
        }
    }

    /**
     * Gets item view type of receipts adapter.
     */
    override fun getItemViewType(position: Int): Int {
        // These view type numbers must match the cases in onCreateViewHolder.
        return when (getItem(position)) {
            is ListItem.ActionItem -> 2
            is ListItem.ReceiptItem -> 1
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ActionViewHolder needs nothing here; its text and click are set once in its init.
        if (holder is ReceiptViewHolder) {
            val item = getItem(position) as ListItem.ReceiptItem
            // Compares against the whole list, so the totals footer shows only when the receipt is
            // the last item of all, not when an ActionItem follows it.
            val isLastItem = position == itemCount - 1
            val receipt = item.receipt
            val totalPrice = item.totalPrice
            with(holder.receiptView) {
                setExperienceName(receipt.ticketName)
                setTicketNumber(receipt.ticketCount)
                setBoughtFor(receipt.boughtFor.joinToString(separator = System.lineSeparator()))
            }

            with(holder.receiptView.binding) {
                if (isLastItem) {
                    separatorView.isVisible = true
                    summaryGroup.isVisible = true
                    footnoteText.text = totalPrice
                    // isInvisible keeps the fee row's space on the last item; other items remove
                    // the row entirely.
                    detailsGroup.isInvisible = item.feeText.isNullOrBlank()
                    detailLabel.text = item.feeText
                    thumbnailImage.isVisible = item.hasCoins
                } else {
                    summaryGroup.isVisible = false
                    thumbnailImage.isVisible = false
                    detailsGroup.isVisible = false
                }

                // Only a receipt that is not last and has more than one ticket hides the
                // separator.
                if (isLastItem || receipt.ticketCount <= 1)
                    return@with
                separatorView.isVisible = false
            }
        }
    }

    /**
     * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent
     * an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.receipt_adapter_view, parent, false)
                ReceiptViewHolder(view)
            }
            2 -> {
                ActionViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_action_button, parent, false),
                    onViewAllReceiptsClicked
                )
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * View holder class for receipts view.
     */
    class ReceiptViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The root of receipt_adapter_view must be an TelrarenReceipt, or creating the holder
         * throws.
         */
        val receiptView: TelrarenReceipt = view as TelrarenReceipt
    }

    /**
     * View holder for the button that shows all tickets.
     */
    class ActionViewHolder(view: View, onViewAllReceiptsClicked: () -> Unit) :
        RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<ShadowButton>(R.id.btn_list_action).apply {
                setText(view.resources.getString(R.string.view_tickets_label))
                setOnClickListener { onViewAllReceiptsClicked() }
            }
        }
    }

    class ReceiptItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Called to check whether two items represent the same contents.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return oldItem.contentHash == newItem.contentHash
        }

        /**
         * Called to check whether two objects represent the same item.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return oldItem.stableId == newItem.stableId
        }
    }
}
