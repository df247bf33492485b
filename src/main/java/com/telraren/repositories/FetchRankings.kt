/*
 * Fetches the user ranking list from a user API made by ApiFactory and wraps it in Result, turning
 * an unsuccessful response or a missing body into an IOException error.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import app.ranking.RankedUser
import java.io.IOException

suspend fun TelrarenRepository.fetchRankings(): Result<List<RankedUser>> {
	val rankingDeferred = ApiFactory.createUserApi().getRankingAsync()
	val res = rankingDeferred.await()

	val ranking = res.body()
	if (!res.isSuccessful || ranking == null) {
		return Result.Error(IOException("Failed to retrieve rankings"))
	}

	return Result.Success(ranking)
}
