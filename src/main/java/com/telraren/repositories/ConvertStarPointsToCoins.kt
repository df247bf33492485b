/*
 * Asks the server to convert a user's star points into coins through a new user API; success
 * carries no data, and any other status yields Result.Error.
 */
package com.telraren.repositories

import points.StarPointsConversionRequest
import app.common.result.ApiFactory
import app.common.result.Result
import java.io.IOException

suspend fun convertStarPointsToCoins(userId: String, points: Int): Result<Unit> {
    val response =
        ApiFactory.createUserApi().convertStarPointsToCoinsAsync(StarPointsConversionRequest(userId, points)).await()

    return if (response.isSuccessful)
        Result.Success(Unit)
    else
        Result.Error(IOException("Conversion failed"))
}
