package com.telraren.bag

import android.os.Bundle

/**
 * Listens to login action results. If the login succeeds then continues with the send-a-gift flow for the item
 */
internal class AddNewTicketLoginResultListener(
    private val fragment: MyBagFragment,
    private val item: BagState.BagTickets
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        // Needs both the login request key and a true success flag. A missing flag reads as false,
        // so nothing happens.
        if (requestKey == "REQUEST_USER_LOGIN" && result.getBoolean("RESULT_USER_LOGIN_SUCCESS")) {
            fragment.handleSendAGift(item)
        }
    }
}
