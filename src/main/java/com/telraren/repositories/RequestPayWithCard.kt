/*
 * Submits a card payment token with the ticket ids, logs purchase analytics, and accepts the
 * result only when the response has an order number and no unavailable packages.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import app.ticket.model.PayWithCardBody
import app.ticket.model.PaymentResponse
import com.telraren.events.model.EventTicket
import java.io.IOException

suspend fun TelrarenRepository.requestPayWithCard(token: String, tickets: List<EventTicket>): Result<PaymentResponse> {
	// Tickets whose uuid is null are dropped from the request body.
	val payWithCardDeferred = ApiFactory.createUserApi().payWithCardAsync(PayWithCardBody(token, tickets.mapNotNull { it.uuid }))
	val res = payWithCardDeferred.await()

	val paymentResponse = res.body()
	if (!res.isSuccessful || paymentResponse == null) {
		return Result.Error(IOException("Error occurred during pay with card server call"))
	}

	// Analytics run for every successful response with a body, even when the checks below turn it
	// into an error.
	analyticsLogger.logPurchase(tickets)
	if (paymentResponse.isFirstPurchase) {
		analyticsLogger.logFirstPurchase(tickets)
	}

	val unavailablePackages = paymentResponse.unavailablePackages ?: emptyList()
	// For example, orderNo "A12" with unavailablePackages null gives Success, while a blank
	// orderNo or one unavailable package gives Error.
	return if (!paymentResponse.orderNo.isNullOrBlank() && unavailablePackages.isEmpty()) {
		Result.Success(paymentResponse)
	} else {
		Result.Error(Exception("Pay with card server call response not valid"))
	}
}
