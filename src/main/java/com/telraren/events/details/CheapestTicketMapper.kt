package com.telraren.events.details

import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket

/**
 * Maps the event to its cheapest paid package, otherwise to the cheapest one bought with coins;
 * null when no package has a price or coins above zero.
 */
class CheapestTicketMapper : (Event) -> EventTicket? {
    override fun invoke(event: Event): EventTicket? =
        event.packages?.filter { it.price > 0.0 }?.minByOrNull { it.price }
            ?: event.packages?.filter { it.coins > 0 }?.minByOrNull { it.coins }
}
