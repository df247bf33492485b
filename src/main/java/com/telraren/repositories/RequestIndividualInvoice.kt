/*
 * Asks the server to issue an individual invoice for an order. Only the HTTP status decides the
 * result, because no body is read.
 */
package com.telraren.repositories

import app.common.result.Result
import app.tickets.IndividualInvoice
import java.io.IOException

suspend fun TelrarenRepository.requestIndividualInvoice(
    orderNo: String,
    invoice: IndividualInvoice
): Result<Unit> {

    val response = userApi.requestIndividualInvoiceAsync(orderNo, invoice).await()
    return if (response.isSuccessful) Result.Success(Unit)
    else Result.Error(IOException("Failed to request individual invoice"))
}
