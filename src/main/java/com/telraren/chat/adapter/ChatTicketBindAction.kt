/*
 * Click handler that ignores the clicked view and passes its stored ticket to the holder's
 * onReadMoreDescription callback.
 */
package com.telraren.chat.adapter

import android.view.View
import chat.model.ChatDetailsTicket

class ChatTicketBindAction(
    private val holder: ChatTicketsAdapter.ChatTicketViewHolder,
    private val ticket: ChatDetailsTicket
) : (View) -> Unit {

    override fun invoke(view: View) {
        holder.onReadMoreDescription.invoke(ticket)
    }
}
