/*
 * Transfers the given amount of coins to a user by username. Success depends on the HTTP status
 * alone.
 */
package com.telraren.repositories

import app.common.result.ApiFactory
import app.common.result.Result
import java.io.IOException

suspend fun TelrarenRepository.sendCoinsToFriend(username: String, amount: Int): Result<Unit> {

    val response = ApiFactory.createUserApi().sendCoinsToFriendsAsync(username, amount).await()
    return if (response.isSuccessful) Result.Success(Unit)
    else Result.Error(IOException("Failed to send coins"))
}
