/*
 * Shows payment type strings as a single-choice list that tracks one selected index.
 * onCreateViewHolder always inflates a PaymentFilterViewHolder, so the cast in onBindViewHolder
 * holds. Binding draws each row's background and checkbox from selectedPosition. A click moves
 * that index, rebinds the affected rows and passes the chosen string to onTypeSelected.
 */
package com.telraren.events.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ui.ItemClickListener
import com.telraren.R
import app.events.location.PaymentFilterViewHolder
import app.events.location.StringDiffCallback

class PaymentTypesAdapter(val onTypeSelected: (String) -> Unit) :
    ListAdapter<String, RecyclerView.ViewHolder>(StringDiffCallback()) {

    /**
     * Index of the highlighted row. Starting at 0 makes the first item show as selected before any
     * click, without onTypeSelected being called.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_payment_type_recycler_item, parent, false)
        return PaymentFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tag = getItem(position)
        val isSelected = selectedPosition == position

        (holder as PaymentFilterViewHolder).apply {
            allText.text = tag

            itemContainer.setBackgroundResource(
                if (isSelected) R.drawable.music_source_item_selected_background
                else R.drawable.music_source_item_background
            )
            checkboxImage.setImageResource(
                if (isSelected) R.drawable.ic_checkbox_checked_1
                else R.drawable.ic_checkbox_unchecked
            )

            // Moves the selection to the clicked item and redraws the old and new one
            itemContainer.setOnClickListener(
                ItemClickListener({ positionInList, type ->
                    val previousSelected = selectedPosition
                    selectedPosition = positionInList
                    // A row only reflects selectedPosition when it is bound, so the old position
                    // must be rebound to clear its highlight. Clicking the already selected row
                    // notifies the same position twice.
                    notifyItemChanged(previousSelected)
                    notifyItemChanged(positionInList)
                    onTypeSelected(type)
                }, position, tag)
            )
        }
    }
}
