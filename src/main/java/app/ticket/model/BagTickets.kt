/*
 * Gson model for a list of event ticket packages plus a flag for whether enough coins are held.
 */
package app.ticket.model

import com.telraren.events.model.EventTicket
import com.google.gson.annotations.SerializedName

data class BagTickets(
    @SerializedName("packages")
    val packages: List<EventTicket>,
    @SerializedName("hasEnoughCoins")
    val hasEnoughCoins: Boolean = true,
)
