/*
 * Requests a legal person invoice for the given order number and maps any unsuccessful HTTP status
 * to an IOException error.
 */
package com.telraren.repositories

import app.common.result.Result
import app.tickets.LegalPersonInvoice
import java.io.IOException

suspend fun TelrarenRepository.requestLegalPersonInvoice(
    orderNo: String,
    invoice: LegalPersonInvoice
): Result<Unit> {

    val response = userApi.requestLegalPersonInvoiceAsync(orderNo, invoice).await()
    return if (response.isSuccessful) Result.Success(Unit)
    else Result.Error(IOException("Failed to request legal person invoice"))
}
