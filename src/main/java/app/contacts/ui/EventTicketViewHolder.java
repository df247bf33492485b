/*
 * Holds the views of one event ticket row, found by id once in the constructor, plus the callback
 * that reports clicks on the ticket.
 */
package app.contacts.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.telraren.R;
import com.telraren.contacts.model.ContactDetailsListItem.ContactDetailsItem;
import com.telraren.events.model.EventTicket;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EventTicketViewHolder extends RecyclerView.ViewHolder {
    /**
     * Receives both the contact details item and the ticket, so the handler knows which ticket was
     * clicked and which item it belongs to.
     */
    public final Function2<ContactDetailsItem, EventTicket, Unit> onTicketClick;
    public final View packageBackground;
    public final TextView ticketName;
    public final TextView eventName;
    /**
     * This is a ConstraintLayout Group, so setting its visibility shows or hides all the views it
     * references at once.
     */
    public final Group soldOutGroup;

    public EventTicketViewHolder(View itemView,
            Function2<? super ContactDetailsItem, ? super EventTicket, Unit> onTicketClick) {
        super(itemView);
        this.onTicketClick = (Function2<ContactDetailsItem, EventTicket, Unit>) onTicketClick;
        packageBackground = itemView.findViewById(R.id.cs_ticket_package_background);
        ticketName = itemView.findViewById(R.id.tv_event_ticket_name);
        eventName = itemView.findViewById(R.id.tv_event_ticket_event_name);
        soldOutGroup = itemView.findViewById(R.id.group_event_ticket_sold_out);
    }
}
