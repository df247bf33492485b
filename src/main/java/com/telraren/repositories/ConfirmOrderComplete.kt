/*
 * Tells the server an order is complete through a fresh user API from ApiFactory; any
 * non-successful status becomes Result.Error.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import java.io.IOException

suspend fun confirmOrderComplete(ticketId: String): Result<Unit> {
    val response = ApiFactory.createUserApi().confirmOrderCompleteAsync(ticketId).await()
    return if (response.isSuccessful)
        Result.Success(Unit)
    else
        Result.Error(IOException("Order was not confirmed"))
}
