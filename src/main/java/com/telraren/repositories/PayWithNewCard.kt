/*
 * Starts a payment with a new card and logs purchase analytics once the server returns a body.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.PayWithNewCardData
import com.telraren.events.model.EventTicket
import com.telraren.models.PaymentStartResponse
import java.io.IOException

suspend fun TelrarenRepository.payWithNewCard(
    cardRequest: PayWithNewCardData,
    tickets: List<EventTicket>
): Result<PaymentStartResponse> {

    val response = ApiFactory.createUserApi().payWithNewCardAsync(cardRequest).await()

    // A successful status with an empty body still counts as a failure.
    return if (response.isSuccessful && response.body() != null) {
        val data = response.body()!!
        analyticsLogger.logPurchase(tickets)
        // The first-purchase event is logged in addition to the general purchase event, not
        // instead of it.
        if (data.isFirstPurchase) analyticsLogger.logFirstPurchase(tickets)
        Result.Success(data)
    } else
        Result.Error(IOException("Error occurred during adding a card"))
}
