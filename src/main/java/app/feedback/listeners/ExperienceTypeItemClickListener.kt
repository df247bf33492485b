/*
 * Handles a pick from the experience-type dropdown: it marks only the clicked item as selected in
 * the fragment's adapter, whitens the field text, drops focus and sets the input's start icon.
 * Items with an id of 0 or more load their image through Glide into a StartIconTarget for the
 * fragment, while negative ids get a fixed multicolor drawable.
 */
package app.feedback.listeners

import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.ExperienceType
import com.telraren.ui.feedback.fragments.SubmitExperienceFragment

class ExperienceTypeItemClickListener(
    val fragment: SubmitExperienceFragment
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // A null tint list lets the icon set below show its own colours.
        fragment.binding.inputLayout.setStartIconTintList(null)
        val item = parent.getItemAtPosition(position) as ExperienceType
        fragment.binding.dropdownField.apply {
            setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
        }

        fragment.adapter?.apply {
            // Every item is rewritten, so a previously selected entry is cleared, and
            // notifyDataSetChanged then redraws all rows.
            items.forEachIndexed { index, experienceType ->
                experienceType.selected = (position == index)
            }
            notifyDataSetChanged()
        }

        fragment.binding.inputLayout.clearFocus()
        if (item.id >= 0) {
            Glide.with(fragment.requireContext())
                .load(item.png)
                .placeholder(R.drawable.ic_experience_placeholder)
                .into(com.telraren.ui.feedback.fragments.SubmitExperienceFragment.StartIconTarget(fragment))
        } else {
            fragment.binding.inputLayout.setStartIconDrawable(
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.multicolor_circle_category
                )
            )

        }
    }
}
