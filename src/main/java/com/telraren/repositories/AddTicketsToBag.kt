/*
 * Adds tickets to the user's bag via userApi; only a successful response with a body updates the
 * stored bag count and analytics, in that order.
 */
package com.telraren.repositories

import app.ticket.model.BagTickets
import com.telraren.checkout.model.BagTicketLite
import com.telraren.events.model.EventTicket
import app.common.result.Result
import java.io.IOException

suspend fun TelrarenRepository.addTicketsToBag(tickets: List<BagTicketLite>): Result<BagTickets> {
    val response = userApi.addToBagAsync(tickets).await()
    val bagTickets = response.body()
    return if (response.isSuccessful && bagTickets != null) {
        // Saves the returned package count, not tickets.size: 3 requested and 2 returned stores 2.
        prefsDataSource.putInt(bagTickets.packages.size, "PREFS_KEY_BAG_COUNT")

        // Keep only the returned event tickets that match a requested package, in request order
        val eventTickets: List<EventTicket> = tickets.mapNotNull { ticket ->
            bagTickets.packages.firstOrNull { ticket.packageId == it.id }
        }

        // A package id requested twice is reported twice; unmatched requests are dropped.
        analyticsLogger.onTicketPrimaryAction(eventTickets)
        Result.Success(bagTickets)
    } else
        Result.Error(IOException("Error occurred during sending user bag"))
}
