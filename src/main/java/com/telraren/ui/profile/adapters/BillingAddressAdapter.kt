/*
 * Shows billing addresses as cards followed by one footer row with an add button, and routes edit
 * taps and the add tap to the lambdas passed in. Rows are split by position: every index below
 * items.size is an address, and the index equal to items.size is the footer. The main address gets
 * the dark primary color, a checked icon and a visible text label, and the others get the default
 * billing color.
 */
package com.telraren.ui.profile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.telraren.databinding.ItemBillingAddressBinding
import com.telraren.R
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.models.ProfileBillingAddress
import com.telraren.ui.custom.CustomShadowView
import com.google.android.material.card.MaterialCardView

/**
 * items can be replaced from within the module; row counts are derived from it, so the adapter has
 * to be notified after it changes.
 */
class BillingAddressAdapter(
        internal var items: ArrayList<ProfileBillingAddress>,
        private val onItemClick: (ProfileBillingAddress) -> Unit,
        private val onAddClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class BillingViewHolder(val binding: ItemBillingAddressBinding) : RecyclerView.ViewHolder(binding.root) {
        val icon: AppCompatImageView = binding.icon
        val editButton: AppCompatButton = binding.editButton
        val editShader: CustomShadowView = binding.editShader
        val container = binding.container
        val card: MaterialCardView = binding.cardView
    }

    class FooterViewHolder(
            view: View,
            val onAddClicked: () -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val addNewButton: View = view.findViewById(R.id.addNewButton)
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows at all, not even the footer; three addresses give four rows,
        // with the footer at position 3.
        return if(items.isNotEmpty()) items.size+1 else 0
    }

    /** Defines how an item is identified */
    override fun getItemViewType(position: Int) =
            //If position = last then return viewType 1 else 0
            if (position == items.size) 1 else 0

    /** Can be used to differentiate the correct viewType layout */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        // Type 0 inflates the address card through view binding, and type 1 inflates the footer
        // layout.
        0 -> {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemBillingAddressBinding.inflate(
                    inflater,
                    parent,
                    false
            )
            BillingViewHolder(binding)
        }

        1 -> FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_billing_address_footer, parent, false),
                onAddClick
        )

        else -> throw ClassCastException("Unknown viewType $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      when (holder) {
            //When we catch a holder from the viewTypes above, we can easily
            //modify their layout / views / showing the data
             is BillingViewHolder -> {
               val item = items[position]
               // The address text shows in the subtitle; the text label only for the main address.
               holder.binding.subtitle.text = item.formatAddress()
               holder.binding.text.isVisible = item.main
                 holder.icon.setImageResource(if (item.main) R.drawable.buy_for_me_checked else R.drawable.ic_selection_off)
                 holder.card.setCardBackgroundColor(if (item.main) ContextCompat.getColor(holder.card.context ,R.color.colorPrimaryDark) else ContextCompat.getColor(holder.card.context ,R.color.billingDefault))
                 holder.editButton.setBackgroundColor(if (item.main) ContextCompat.getColor(holder.card.context ,R.color.colorPrimaryDark) else ContextCompat.getColor(holder.card.context ,R.color.billingDefault))
                 // The edit button and its shadow view both report the same bound item.
                 holder.editButton.setSafeOnClickListener { onItemClick(item) }

                 holder.editShader.setSafeOnClickListener { onItemClick(item) }
             }

            is FooterViewHolder -> holder.addNewButton.setSafeOnClickListener { holder.onAddClicked() }
        }
    }
}
