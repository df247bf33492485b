package app.events.holder

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ThreeSlotBinding
import com.telraren.R

/**
 * The "anytime" schedule of an event: months/weekdays row, duration row and book-ahead row.
 */
class ScheduleRowHolder(val binding: ThreeSlotBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Formats a span given in minutes (guess: the unit of duration and bookBefore) as its non-zero
     * days, hours and minutes, e.g. 1500 gives "1 day 1 hour".
     */
    fun formatRemainingTime(minutes: Int): String {
        val res = itemView.resources
        val days = minutes / (24 * 60)
        val hours = minutes % (24 * 60) / 60
        val mins = minutes % 60
        return buildList {
            if (days > 0) add("$days " + res.getString(if (days == 1) R.string.favorites_remaining_time_day else R.string.favorites_remaining_time_days))
            if (hours > 0) add("$hours " + res.getString(if (hours == 1) R.string.favorites_remaining_time_hour else R.string.favorites_remaining_time_hours))
            if (mins > 0) add("$mins " + res.getString(if (mins == 1) R.string.favorites_remaining_time_minute else R.string.favorites_remaining_time_minutes))
        }.joinToString(" ")
    }
}
