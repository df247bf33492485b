/*
 * Pays for tickets with coins through the user API and logs purchase analytics whenever a body
 * comes back. It returns success only for a complete order.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import app.ticket.model.PaymentResponse
import com.telraren.events.model.EventTicket
import java.io.IOException

suspend fun TelrarenRepository.payWithCoins(tickets: List<EventTicket>): Result<PaymentResponse> {
    // Tickets without a uuid are left out of the request but are still passed to the analytics
    // calls below.
    val response = ApiFactory.createUserApi()
        .payWithCoinsAsync(tickets.mapNotNull { it.uuid }).await()

    // Analytics are logged even when the check further down turns the result into an error.
    return if (response.isSuccessful && response.body() != null) {
        val data = response.body()!!
        analyticsLogger.logPurchase(tickets)
        if (data.isFirstPurchase) analyticsLogger.logFirstPurchase(tickets)

        // A null list counts as empty, so a missing field does not reject the payment.
        val unavailablePackages = data.unavailablePackages ?: emptyList()
        // Valid only with an order number and no unavailable packages
        if (!data.orderNo.isNullOrBlank() && unavailablePackages.isEmpty())
            Result.Success(data)
        else
            Result.Error(Exception("Pay with coins server call response not valid"))
    } else
        Result.Error(IOException("Error occurred during pay with coins server call"))
}
