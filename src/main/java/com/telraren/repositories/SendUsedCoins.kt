/*
 * Reports spent coins to the server and returns Success(true) on a successful status, or an error
 * otherwise.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import java.io.IOException

suspend fun TelrarenRepository.sendUsedCoins(amount: Int): Result<Boolean> {
    // The amount is sent as a string, so 25 goes out as "25".
    val response = ApiFactory.createUserApi().sendUsedCoinsAsync(amount.toString()).await()
    return if (response.isSuccessful)
        Result.Success(true)
    else
        Result.Error(IOException("Error occurred during buy for me"))
}
