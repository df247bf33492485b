package app.events.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.ui2.EventDateAdapter
import com.telraren.R
import com.telraren.events.model.EventDate

/**
 * The dated schedule of an event: one row per EventDate, each with its add/remove calendar button.
 */
class SchedulerHolder(
    view: View,
    onEventDateClicked: (EventDate) -> Unit,
    onAddToCalendarEventDateClicked: (EventDate) -> Unit,
    onRemoveCalendarEventClicked: (EventDate) -> Unit
) : RecyclerView.ViewHolder(view) {
    val adapter = EventDateAdapter(onEventDateClicked, onAddToCalendarEventDateClicked, onRemoveCalendarEventClicked)

    init {
        view.findViewById<RecyclerView>(R.id.rv_event_dates).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@SchedulerHolder.adapter
        }
    }
}
