/*
 * Sends the ticket ids to the availability endpoint and returns the string list from the response
 * body; a failed status or a null body gives Result.Error.
 */
package com.telraren.repositories

import app.common.result.Result
import java.io.IOException

suspend fun TelrarenRepository.getCheckoutTicketsAvailability(ticketsIds: List<String>): Result<List<String>> {
    val response = userApi.getCheckoutTicketsAvailabilityAsync(ticketsIds).await()

    val ticketsAvailabilityData = response.body()

    return if (response.isSuccessful && ticketsAvailabilityData != null) {
        Result.Success(ticketsAvailabilityData)
    } else
        Result.Error(IOException("Error occurred during getting tickets availability"))
}
