/*
 * Pairs a string id with a list of chat tickets, compared by value as a data class.
 */
package app.chat.ticket

import chat.model.ChatTicket

data class ChatHeader(
    val id: String,
    val tickets: List<ChatTicket>
)
