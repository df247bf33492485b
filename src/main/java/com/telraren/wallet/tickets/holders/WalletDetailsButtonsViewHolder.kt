/*
 * Wires an order's button panel: the positive button requests the invoice by order number, the
 * negative one opens the event by id, and a chat-vendor block is shown only for resale orders.
 */
package com.telraren.wallet.tickets.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonPanelBinding
import com.telraren.extensions.setSafeOnClickListener

class WalletDetailsButtonsViewHolder(
    private val binding: ButtonPanelBinding, private val onInvoiceClick: (String) -> Unit,
    private val onViewEventClick: (Long) -> Unit, private val onChatVendorClick: (String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(orderNumber: String, isItResale: Boolean, eventId: Long) {
        binding.positiveButton.setSafeOnClickListener { onInvoiceClick.invoke(orderNumber) }
        binding.negativeButton.setSafeOnClickListener { onViewEventClick.invoke(eventId) }

        // The chat listener is attached even while the block is hidden, so a rebind only toggles
        // its visibility.
        binding.contentBinding.root.setVisibility(if (isItResale) View.VISIBLE else View.GONE)
        binding.contentBinding.actionButton.setSafeOnClickListener { onChatVendorClick.invoke(orderNumber) }
    }

    companion object {
        const val TYPE_BUTTONS: Int = 0
    }
}
