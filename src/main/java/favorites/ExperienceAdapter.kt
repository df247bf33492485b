/*
 * Shows ExperienceType entries as checkable rows and keeps their selected flags consistent
 * whenever a row's checkbox or body is tapped. Both taps reach toggleSelection, which edits the
 * shared experiences list in place, redraws all rows and reports a position to the
 * SelectionListener. The first entry is the fallback: it is selected when nothing else is, and
 * cleared while later entries are selected. Binding reads the flags back into each checkbox,
 * background and logo, so row state lives in the list items, not the views.
 */
package favorites

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.ui.binding.ItemCheckBoxBinding

import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.auth.FragmentFavoriteExperiencesBase
import com.telraren.events.model.ExperienceType

class ExperienceAdapter(
    val experiences: List<ExperienceType>,
    val context: Context,
    listener: FragmentFavoriteExperiencesBase
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The constructor takes a FragmentFavoriteExperiencesBase, so that type must implement
     * SelectionListener for this assignment to compile.
     */
    val listener: SelectionListener = listener

    interface SelectionListener {
        fun onSelectionChanged(position: Int)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelection(position: Int) {
        if (position > 0) {
            experiences[position].selected = !experiences[position].selected
            // Deselecting the last selected entry falls back to the first one rather than leaving
            // an empty selection.
            if (!experiences.any { it.selected }) {
                experiences.firstOrNull()?.selected = true
                listener.onSelectionChanged(0)
                notifyDataSetChanged()
                return
            } else {
                experiences.firstOrNull()?.selected = false
                if (experiences.none { it.id != -1 && !it.selected }) {
                    experiences.forEach { it.selected = it.id == -1 }
                    listener.onSelectionChanged(0)
                    notifyDataSetChanged()
                    return
                }
            }
        } else {
            // Selecting the first entry clears every other one. An empty list simply refreshes and
            // still reports the position.
            experiences.firstOrNull()?.selected = true
            for (i in 1 until experiences.size) {
                experiences[i].selected = false
            }
        }

        notifyDataSetChanged()
        listener.onSelectionChanged(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ExperienceViewHolder
        vh.nameText.text = experiences[position].name

        val checkBox = vh.checkBox
        // The listener is detached first so that setting isChecked from the model does not fire
        // ExperienceCheckListener and toggle the entry again.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = experiences[position].selected

        when {
            // If nothing is selected, binding row 0 marks the first entry selected in the list
            // itself, not just on its checkbox.
            !experiences.any { it.selected } && position == 0 -> {
                experiences.firstOrNull()?.selected = true
                checkBox.isChecked = true
            }
            else -> {
                checkBox.isChecked = experiences[position].selected
            }
        }

        // Update background based on selection state
        val res = if (experiences[position].selected) {
            R.drawable.music_source_item_selected_background
        } else {
            R.drawable.alpha_stroke_transparent_item_background
        }

        val background = ContextCompat.getDrawable(context, res)
        val container = vh.container
        container.background = background

        val png = experiences[position].png
        val logo = vh.logo

        // A null or empty png falls back to a bundled drawable; either source is cropped to a
        // circle.
        val builder = if (png.isNullOrEmpty()) {
            Glide.with(logo)
                .load(ContextCompat.getDrawable(context, R.drawable.multicolor_circle_category))
        } else {
            Glide.with(logo)
                .load(experiences[position].png)
        }
        builder.circleCrop().into(logo)

        // Set listener after view binding
        checkBox.setOnCheckedChangeListener(ExperienceCheckListener(this, position))
        // The position is captured at bind time. Every toggle calls notifyDataSetChanged, which
        // rebinds all rows and refreshes these captured positions.
        container.setOnClickListener {
            toggleSelection(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.favorite_experience_item, parent, false)
        // Looks up every required child view; the id of the first missing one is reported
        var missingId = R.id.experienceCheckbox
        val checkBox = ViewBindings.findChildViewById<AppCompatCheckBox>(itemView, R.id.experienceCheckbox)
        if (checkBox != null) {
            val layout = itemView as ConstraintLayout
            missingId = R.id.experienceLogo
            val logo = ViewBindings.findChildViewById<AppCompatImageView>(itemView, R.id.experienceLogo)
            if (logo != null) {
                missingId = R.id.experienceName
                val name = ViewBindings.findChildViewById<TextView>(itemView, R.id.experienceName)
                if (name != null) {
                    val binding = ItemCheckBoxBinding(layout, checkBox, layout, logo, name)
                    return ExperienceViewHolder(binding)
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
        )
    }

    override fun getItemCount(): Int {
        return experiences.size
    }

    class ExperienceViewHolder(binding: ItemCheckBoxBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        val nameText: TextView = binding.textView
        val container: ConstraintLayout = binding.contentLayout
        val logo: AppCompatImageView = binding.imageView
        val checkBox: AppCompatCheckBox = binding.checkBox
    }
}
