/*
 * Fetches the star points balance for the given user id by awaiting the deferred call; a
 * non-success status or null body yields Result.Error with an IOException instead of a balance.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import java.io.IOException
import points.StarPointsBalance

suspend fun TelrarenRepository.fetchStarPoints(userId: String): Result<StarPointsBalance> {
	val rankingDeferred = ApiFactory.createUserApi().getStarPointsBalanceAsync(userId)
	val res = rankingDeferred.await()

	val balance = res.body()
	if (!res.isSuccessful || balance == null) {
		return Result.Error(IOException("Failed to retrieve Loyalty Balance"))
	}

	return Result.Success(balance)
}
