/*
 * Summarises one bought ticket: its UUID, its name, the count bought, and the boughtFor list.
 */
package app.ticket.model

data class TicketReceipt(
    val ticketUuid: String, val ticketName: String,
    val ticketCount: Int, val boughtFor: List<String>,
)
