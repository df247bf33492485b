/*
 * Fetches one page of the user's favourite tickets through the repository's userApi, passing page
 * and size straight to the call; a failed status or null body returns an IOException error.
 */
package com.telraren.repositories

import app.common.result.Result
import app.tickets.FavoriteTickets
import java.io.IOException

suspend fun TelrarenRepository.fetchUserWishList(page: Int, size: Int): Result<FavoriteTickets> {
	val favoriteTicketsDeferred = userApi.getUserFavoriteAsync(page, size)
	val res = favoriteTicketsDeferred.await()

	val favoriteTickets = res.body()
	if (!res.isSuccessful || favoriteTickets == null) {
		return Result.Error(IOException("Failed to retrieve user Wish List"))
	}

	return Result.Success(favoriteTickets)
}
