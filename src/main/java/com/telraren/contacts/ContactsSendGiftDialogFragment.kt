package com.telraren.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ui.GiftPackageAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telraren.R
import com.telraren.contacts.model.ContactDetailsListItem.ContactDetailsItem
import com.telraren.events.model.EventTicket

/**
 * Lets the user pick which of the event's tickets to send to one contact. Arguments: "contact"
 * (the ContactDetailsItem), "registered" (its ContactDetailsType) and "tickets" (the packages).
 */
class ContactsSendGiftDialogFragment : BottomSheetDialogFragment() {

    private var onTicketSelected: ((ContactDetailsItem, EventTicket) -> Unit)? = null

    /** Shows the dialog; [onTicketSelected] gets the contact and the ticket tapped. */
    fun show(manager: FragmentManager, onTicketSelected: (ContactDetailsItem, EventTicket) -> Unit) {
        this.onTicketSelected = onTicketSelected
        show(manager, "ContactsSendGiftDialogFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_contacts_send_gift, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contact = arguments?.getParcelable<ContactDetailsItem>("contact")
        val tickets = arguments?.getParcelableArray("tickets")?.filterIsInstance<EventTicket>().orEmpty()

        // The listener is lost when the dialog is recreated, so a recreated dialog just closes.
        if (onTicketSelected == null) {
            dismiss()
            return
        }
        val packageAdapter = GiftPackageAdapter({ item, ticket -> onTicketSelected?.invoke(item, ticket) }, contact)
        packageAdapter.tickets.addAll(tickets)
        with(view.findViewById<RecyclerView>(R.id.rv_send_gift_packages)) {
            layoutManager = LinearLayoutManager(context)
            adapter = packageAdapter
        }
    }
}
