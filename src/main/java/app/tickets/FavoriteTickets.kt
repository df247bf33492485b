package app.tickets

import lc.b_2

/**
 * One page of favourite ticket items. Content may be null, and the counters default to 0.
 */
data class FavoriteTickets(
    @b_2("content")
    var content: List<FavoriteTicketItem>? = null,
    @b_2("totalElements")
    val totalElements: Int = 0,
    @b_2("totalPages")
    val totalPages: Int = 0,
    @b_2("numberOfElements")
    val numberOfElements: Int = 0,
    @b_2("size")
    val size: Int = 0,
    @b_2("empty")
    val empty: Boolean = false,
    @b_2("number")
    val number: Int = 0
)
