package com.telraren.wallet.model

/**
 * The kinds of wallet history entries. Each action equals its constant name, the value the server
 * sends in UserHistory.action.
 */
enum class HistoryAction(val action: String) {
    BUY_PACKAGE("BUY_PACKAGE"),
    PAY_PACKAGE("PAY_PACKAGE"),
    CANCEL_ORDER("CANCEL_ORDER"),
    ADD_FAVOURITE_EVENT("ADD_FAVOURITE_EVENT"),
    REMOVE_FAVOURITE_EVENT("REMOVE_FAVOURITE_EVENT"),
    SEND_GIFT("SEND_GIFT"),
    INVITE_FRIEND("INVITE_FRIEND"),
    NOTIFICATION("NOTIFICATION")
}
