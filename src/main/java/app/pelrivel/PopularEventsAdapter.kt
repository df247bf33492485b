/*
 * Shows a list of Event items in a RecyclerView, binding each through PopularEventViewHolder with
 * a shared click callback that takes a Long. Each holder is built from an inflated
 * list_item_popular_event layout whose required children are looked up in a fixed order. The first
 * missing child stops creation with an exception naming its resource.
 */
package app.pelrivel

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FriendsIconsBinding
import app.ui.binding.HeaderItemBinding
import com.telraren.R
import com.telraren.events.model.Event
import com.telraren.events.view.PopularEventViewHolder

class PopularEventsAdapter(
    private val onEventClick: (Long) -> Unit
) : RecyclerView.Adapter<PopularEventViewHolder>() {

    /**
     * Public and mutable. This class never notifies itself of changes callers make, and
     * getItemCount reads its size directly.
     */
    val events = ArrayList<Event>()

    override fun onBindViewHolder(holder: PopularEventViewHolder, position: Int) {
        holder.bind(events[position], onEventClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularEventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_popular_event, parent, false)
        // Tracks the child view being looked up, so a missing one can be reported by name
        var missingId = R.id.cs_event_participants_holder
        // For example, if tv_event_name is absent, missingId holds R.id.tv_event_name when the
        // throw at the end is reached.
        val participantsHolder = ViewBindings.findChildViewById<View>(view, R.id.cs_event_participants_holder)
        if (participantsHolder != null) {
            val friendsIcons = FriendsIconsBinding.bind(participantsHolder)
            // The layout root must be a ConstraintLayout; any other root type fails this cast.
            val root = view as ConstraintLayout
            missingId = R.id.gra_item_right_arrow
            // The right arrow is only checked for existence and is not passed into the binding.
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.gra_item_right_arrow) != null) {
                missingId = R.id.iv_experienceTypeIcon
                val experienceTypeIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_experienceTypeIcon)
                if (experienceTypeIcon != null) {
                    missingId = R.id.tv_event_name
                    val eventName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_name)
                    if (eventName != null) {
                        missingId = R.id.tv_experience_name
                        val experienceName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_experience_name)
                        if (experienceName != null) {
                            val binding = HeaderItemBinding(
                                root,
                                friendsIcons,
                                experienceTypeIcon,
                                eventName,
                                experienceName
                            )
                            return PopularEventViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount() = events.size
}
