/*
 * A RecyclerView row that shows an event's name and an icon for its experience type.
 * Factory.create inflates the row layout and wraps it, and the adapter then calls bind with the
 * data. bind may paint a gradient background, sets the name, and loads the type's image through
 * Glide, with a fixed drawable as the fallback.
 */
package app.events.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.ExperienceType

class NameHeaderViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {

    val nameView: TextView = view.findViewById(R.id.tv_event_name)
    val experienceIcon: ImageView = view.findViewById(R.id.iv_event_experience_type)

    fun bind(eventName: String?, experienceType: ExperienceType?, withGradient: Boolean) {
        // The background is set only when withGradient is true and is never reset here.
        if(withGradient) itemView.setBackgroundResource(R.drawable.shape_gradient_top_30_percent)

        nameView.text = eventName

        val experienceLogoPng = experienceType?.png

        // A null experience type and a type with a null png both take the fallback branch.
        if (experienceLogoPng != null) {
            Glide.with(itemView.context)
                .load(experienceLogoPng)
                .placeholder(R.drawable.ic_experience_placeholder)
                .into(experienceIcon)
        } else experienceIcon.setImageResource(R.drawable.multicolor_circle_category)
    }

    object Factory {

        fun create(parent: ViewGroup): NameHeaderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.list_item_details_name_header,
                    parent, false
                )
            return NameHeaderViewHolder(view)
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
