package com.telraren.wallet.tickets.holders

/**
 * What a tap on a wallet event card asks for: the order details, the vendor chat, a review, or
 * the event details page.
 */
enum class WalletTicketButtonAction {
    DETAILS,
    CHAT,
    REVIEW,
    EVENT_DETAILS
}
