/*
 * Fetches checkout info for the given event ticket ids; a successful status with a null body is
 * treated as an error, just like a failed status.
 */
package com.telraren.repositories

import app.checkout.model.CheckoutInfo
import app.common.result.Result
import java.io.IOException

suspend fun TelrarenRepository.getCheckoutInfo(eventTicketIds: List<String>): Result<CheckoutInfo> {
    val response = userApi.getCheckoutInfoAsync(eventTicketIds).await()
    val checkoutInfo = response.body()

    return if (response.isSuccessful && checkoutInfo != null) {
        Result.Success(checkoutInfo)
    } else
        Result.Error(IOException("Error occurred during getting checkout info"))
}
