/*
 * Sends friend invites and judges success by the HTTP status alone; the response body is ignored,
 * so a success always carries true.
 */
package com.telraren.repositories

import app.common.result.Result
import java.io.IOException
import contacts.FriendInvite

suspend fun TelrarenRepository.sendFriendInvites(friends: List<FriendInvite>): Result<Boolean> {
	val inviteDeferred = userApi.inviteFriendAsync(friends)
	val res = inviteDeferred.await()

	if (!res.isSuccessful) {
		return Result.Error(IOException("Error occurred during inviting friends"))
	}

	return Result.Success(true)
}
