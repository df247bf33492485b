/*
 * Fetches one page of the user's coin history from offset, with the page size fixed at 20; a
 * failed status or a null body becomes Result.Error.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import coins.history.model.CoinHistory
import java.io.IOException

suspend fun getCoinsHistory(offset: Int): Result<CoinHistory> {
    val response = ApiFactory.createUserApi().getCoinsHistoryAsync(offset, 20).await()
    val history = response.body()
    return if (response.isSuccessful && history != null)
        Result.Success(history)
    else
        Result.Error(IOException("Failed to retrieve user history"))
}
