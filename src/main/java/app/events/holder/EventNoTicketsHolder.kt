package app.events.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R

/**
 * A list row with the "no tickets" notice of an event that has no packages to buy.
 */
class EventNoTicketsHolder(view: View) : RecyclerView.ViewHolder(view) {
    object Factory {
        /**
         * Inflates the notice as a full-width row; [spaceAbove] and [spaceBelow] add the default
         * margin above and below it (guess: what the two flags of the callers stand for).
         */
        fun inflateNoTickets(parent: ViewGroup, spaceAbove: Boolean, spaceBelow: Boolean): EventNoTicketsHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.snack_bar_no_ticket_view, parent, false)
            val margin = parent.resources.getDimensionPixelSize(R.dimen.margin_16)
            view.setPadding(view.paddingLeft, if (spaceAbove) margin else 0, view.paddingRight, if (spaceBelow) margin else 0)
            return EventNoTicketsHolder(view)
        }
    }
}
