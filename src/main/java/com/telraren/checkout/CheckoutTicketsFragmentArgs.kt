/*
 * Rebuilds checkout ticket arguments from a navigation Bundle, using null tickets and zero coins
 * for any key that is absent.
 */
package com.telraren.checkout

import android.os.Bundle
import androidx.navigation.NavArgs
import com.telraren.events.model.EventTicket

data class CheckoutTicketsFragmentArgs(
    val tickets: Array<EventTicket>? = null,
    val userCoins: Int = 0
) :
    NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutTicketsFragmentArgs {
            // The class loader must be set before reading, so that the parcelable EventTicket
            // entries can be unmarshalled.
            bundle.classLoader = CheckoutTicketsFragmentArgs::class.java.classLoader
            val tmpTickets: Array<EventTicket>?
            if (bundle.containsKey("tickets")) {
                tmpTickets = bundle.getParcelableArray("tickets")?.map { ticket ->
                    ticket as EventTicket
                }?.toTypedArray()
            } else {
                tmpTickets = null
            }
            // The spread into arrayOf makes a fresh copy of the ticket array.
            return CheckoutTicketsFragmentArgs(
                tickets = if (tmpTickets != null) arrayOf(*tmpTickets) else null,
                userCoins = if (bundle.containsKey("userCoins")) bundle.getInt("userCoins") else 0
            )
        }
    }
}
