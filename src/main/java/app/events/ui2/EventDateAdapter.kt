/*
 * Shows event dates as rows with a date-range title, a start time and an add or remove calendar
 * icon. Each bind turns the epoch-millisecond start and end into Joda DateTime values, with 0
 * meaning the date is absent. It compares day, month and year to pick a compact title and attaches
 * new click listeners: a row click goes to onEventDateClicked, and an icon click goes through
 * CalendarClickListener. EventDateDiffCallback matches rows by eventId.
 */
package app.events.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SchedulerItemBinding
import com.telraren.R
import com.telraren.events.model.EventDate
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class EventDateAdapter(
    private val onEventDateClicked: (EventDate) -> Unit,
    private val onAddToCalendarEventDateClicked: (EventDate) -> Unit,
    private val onRemoveCalendarEventClicked: (EventDate) -> Unit
) :
    ListAdapter<EventDate, RecyclerView.ViewHolder>(EventDateDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns BindingViewHolder.
        holder as BindingViewHolder
        val eventDate = getItem(position)

        // A value of 0 becomes null, so that end of the range is left out of the title, and with
        // no start the time line is hidden.
        val startDateTime = if (eventDate.startDate == 0L) null else DateTime(eventDate.startDate)
        val endDateTime = if (eventDate.endDate == 0L) null else DateTime(eventDate.endDate)
        // These comparisons are on nullable values: with both dates absent all three are true, and
        // with exactly one absent they are false, so the else branch below prints only the date
        // that exists.
        val sameDays = startDateTime?.dayOfMonth == endDateTime?.dayOfMonth
        val sameMonth = startDateTime?.monthOfYear == endDateTime?.monthOfYear
        val sameYear = startDateTime?.year == endDateTime?.year

        holder.binding.apply {
            // Listeners are replaced on every bind because a recycled holder may now show a
            // different EventDate.
            endImage.setOnClickListener(
                CalendarClickListener(
                    eventDate,
                    onAddToCalendarEventDateClicked,
                    onRemoveCalendarEventClicked
                )
            )

            holder.itemView.setOnClickListener { onEventDateClicked(eventDate) }
            endImage.setImageResource(
                if (eventDate.isInCalendar) R.drawable.ic_check
                else R.drawable.circle_plus
            )

            // sameDays compares only the day of the month. A start and end both on the 5th but in
            // March and April give "5 Mar", then " - ", then the end date with its year.
            titleText.text = if (sameDays) {
                if (sameMonth && sameYear) {
                    // A single full date for a one-day event; when both dates are absent,
                    // startDateTime is null and the title is set to null.
                    startDateTime?.toString(DateTimeFormat.forPattern("d MMM yyyy"))
                } else {
                    val startDate = startDateTime?.toString(DateTimeFormat.forPattern("d MMM"))
                        ?: ""
                    val endDate = endDateTime?.toString(DateTimeFormat.forPattern("d MMM yyyy"))
                        ?: ""
                    // The separator is added only when both sides are non-empty, so one missing
                    // date leaves just the other.
                    buildString {
                        if (startDate.isNotEmpty()) append(startDate)
                        if (startDate.isNotEmpty() && endDate.isNotEmpty()) append(" - ")
                        if (endDate.isNotEmpty()) append(endDate)
                    }
                }
            } else {
                // Days that differ show both dates in full, each with its year.
                val startDate = startDateTime?.toString(DateTimeFormat.forPattern("d MMM yyyy"))
                    ?: ""
                val endDate = endDateTime?.toString(DateTimeFormat.forPattern("d MMM yyyy"))
                    ?: ""
                buildString {
                    if (startDate.isNotEmpty()) append(startDate)
                    if (startDate.isNotEmpty() && endDate.isNotEmpty()) append(" - ")
                    if (endDate.isNotEmpty()) append(endDate)
                }
            }

            subtitleText.apply {
                // Visibility is set in both branches so a recycled row never keeps the previous
                // item's time line; the time uses the 24-hour HH:mm pattern inside the
                // event_time_value string.
                if (startDateTime != null) {
                    visibility = View.VISIBLE
                    text = holder.itemView.resources.getString(
                        R.string.event_time_value,
                        startDateTime.toString(DateTimeFormat.forPattern("HH:mm"))
                    )
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewType = BindingViewHolder.INITIAL_VALUE
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_view_calendar_event,
            parent,
            false
        )
        val binding = SchedulerItemBinding.bind(view)
        return BindingViewHolder(binding)
    }

    class EventDateDiffCallback : DiffUtil.ItemCallback<EventDate>() {

        override fun areItemsTheSame(oldItem: EventDate, newItem: EventDate): Boolean {
            return oldItem.eventId == newItem.eventId
        }

        override fun areContentsTheSame(oldItem: EventDate, newItem: EventDate): Boolean {
            if (oldItem.eventId != newItem.eventId) return false
            // Rows with the same eventId count as unchanged when the hash codes of their toString
            // output match; otherwise the row is rebound.
            return oldItem.toString().hashCode() == newItem.toString().hashCode()
        }
    }
}
