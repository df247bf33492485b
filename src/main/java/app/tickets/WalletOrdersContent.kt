package app.tickets

import lc.b_2

/**
 * Unlike FavoriteTickets, content is required here. Only the paging counters have defaults.
 */
data class WalletOrdersContent(
    @b_2("content")
    var content: List<WalletOrder>,
    @b_2("totalElements")
    var totalElements: Int = 0,
    @b_2("totalPages")
    var totalPages: Int = 0,
    @b_2("numberOfElements")
    var numberOfElements: Int = 0,
    @b_2("size")
    var size: Int = 0,
    @b_2("empty")
    var empty: Boolean = false,
    @b_2("number")
    var number: Int = 0
)
