package com.telraren.events.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.events.model.ExperienceType

/**
 * Horizontal list of experience types (genres). When selectable, a tap toggles the type, moves the
 * selected types to the front and reports the new list to the listener; otherwise a tap is passed
 * to onExperienceTypeClicked.
 */
class ExperienceTypesAdapter(
    private val selectable: Boolean = true,
    onExperienceTypeClicked: ((ExperienceType) -> Unit)? = null
) : ListAdapter<ExperienceType, ExperienceTypesAdapter.ExperienceTypeViewHolder>(ExperienceTypeDiffCallback()) {

    interface ExperienceTypesListener {
        fun onExperienceTypesChanged(eventTypes: List<ExperienceType>, positionManuallyChanged: Boolean)
    }

    var listener: ExperienceTypesListener? = null

    var onExperienceTypeClicked: ((ExperienceType) -> Unit)? =
        onExperienceTypeClicked ?: { type -> if (selectable) toggle(type) }

    val experienceTypes: List<ExperienceType> get() = currentList

    private fun toggle(type: ExperienceType) {
        // Copies, so the list diff sees the changed item.
        val types = currentList.map { it.copy() }
        types.find { it.id == type.id }?.let { it.selected = !it.selected }
        // Stable sort: selected types first, the rest keep their order.
        val sorted = types.sortedByDescending { it.selected }
        val positionChanged = sorted.map { it.id } != types.map { it.id }
        submitList(sorted)
        listener?.onExperienceTypesChanged(sorted, positionChanged)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExperienceTypeViewHolder =
        ExperienceTypeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_experience_type, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ExperienceTypeViewHolder, position: Int) {
        val type = getItem(position)
        holder.nameText.text = type.name
        holder.nameText.isSelected = selectable && type.selected
        // The position is read at the tap: a chip that moved when the selected ones went first is
        // not bound again.
        holder.itemView.setOnClickListener { ExperienceTypeClickAction(this, holder.bindingAdapterPosition)(it) }
    }

    class ExperienceTypeViewHolder(val nameText: TextView) : RecyclerView.ViewHolder(nameText)

    private class ExperienceTypeDiffCallback : DiffUtil.ItemCallback<ExperienceType>() {
        override fun areItemsTheSame(oldItem: ExperienceType, newItem: ExperienceType) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ExperienceType, newItem: ExperienceType) = oldItem == newItem
    }
}
