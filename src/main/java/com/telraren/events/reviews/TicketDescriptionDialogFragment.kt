/*
 * Shows a ticket's name, event name and description in a borderless, full-width dialog.
 * Launcher.show puts the ticket into the arguments. onViewCreated reads it back under the same
 * "ticket" key, and onStart resizes the window once the dialog exists.
 */
package com.telraren.events.reviews

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.telraren.events.model.EventTicket

import com.telraren.databinding.DialogTicketDescriptionBinding

class TicketDescriptionDialogFragment : DialogFragment() {

    /**
     * The binding is inflated once per fragment instance, on first access in onCreateView, with no
     * locking. Later reads return the same views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DialogTicketDescriptionBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The title bar must be removed before the content view is returned, so this runs here
        // rather than in onViewCreated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ticket = arguments?.getParcelable<EventTicket>("ticket")
        // If the ticket argument is missing, the layout keeps its default texts and the close
        // button gets no listener.
        if (ticket != null) {
            binding.ticketName.text = ticket.name
            binding.eventName.text = ticket.ticketEventName
            binding.ticketDescription.text = ticket.description
            binding.closeButton.setOnClickListener { dismiss() }
        }
    }

    companion object Launcher {

        fun show(fragmentManager: FragmentManager, ticket: EventTicket) {
            val dialogFragment = TicketDescriptionDialogFragment()
            // The key must match the one read in onViewCreated, or the dialog opens empty.
            dialogFragment.arguments = Bundle(1).apply {
                putParcelable("ticket", ticket)
            }
            dialogFragment.show(fragmentManager, TicketDescriptionDialogFragment::class.java.simpleName)
        }
    }

    /**
     * The window only exists once the dialog is built, so the size is set here rather than at
     * creation.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back pushes the changed width and height to the window.
            // Only editing the returned object does not apply them.
            window.attributes = window.attributes
        }
    }
}
