/*
 * Fetches the count of unused coins as an Int; only a failed status or null body gives an error,
 * so a body of 0 is still Success.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import java.io.IOException

suspend fun TelrarenRepository.fetchUnusedCoins(): Result<Int> {
	val coinsDeferred = ApiFactory.createUserApi().getUnusedCoinsAsync()
	val res = coinsDeferred.await()

	val coins = res.body()
	if (!res.isSuccessful || coins == null) {
		return Result.Error(IOException("Failed to retrieve coins"))
	}

	return Result.Success(coins)
}
