package com.telraren.events.model

import com.telraren.wallet.model.WalletTicketStatus

/**
 * Returns the status with the lowest ordinal. Tickets whose status is null, or that
 * findByStatusKey maps to null, are skipped. Returns null when none remain.
 */
fun List<EventTicket>.orderStatus() : WalletTicketStatus? {
    fun getStatuses(items: List<EventTicket>) = ArrayList(
        items.map { it.status }.filterNotNull()
    )

    fun getTicketStatuses(items: List<EventTicket>) : ArrayList<WalletTicketStatus> {
        return ArrayList(
            getStatuses(items).map { WalletTicketStatus.findByStatusKey(it) }.filterNotNull()
        )
    }

    return getTicketStatuses(this)
            .sortedWith(Comparator(
                fun(ws1: WalletTicketStatus, ws2: WalletTicketStatus): Int {
                    // Ascending by ordinal, so declaration order in WalletTicketStatus sets which
                    // status wins.
                    return when {
                        ws1.ordinal > ws2.ordinal -> 1
                        ws1.ordinal < ws2.ordinal -> -1
                        else -> 0
                    }
                }
            )
            ).firstOrNull()
}
