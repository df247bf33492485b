package com.telraren.checkout

import android.os.Bundle
import androidx.navigation.NavDirections
import app.checkout.CheckoutToPaymentCoinsDirections
import com.telraren.R
import com.telraren.events.model.EventTicket

/** Directions out of the checkout confirm sheet, which is shown over checkoutTicketsFragment. */
class CheckoutConfirmBottomSheetDirections private constructor() {
    data class ActionCheckoutToOrder(val eventId: Int) : NavDirections {
        override val actionId: Int = R.id.action_checkoutTicketsFragment_to_checkoutPaymentFragment
        override val arguments: Bundle get() = Bundle().apply { putInt("eventId", eventId) }
    }

    companion object {
        fun actionCheckoutToOrder(eventId: Int): NavDirections = ActionCheckoutToOrder(eventId)

        fun actionCheckoutToPaymentWithCoins(tickets: Array<EventTicket>, usedCoins: Int, orderNumber: String): NavDirections =
            CheckoutToPaymentCoinsDirections(tickets, usedCoins, orderNumber)
    }
}
