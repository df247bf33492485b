/*
 * Sends the given notification ids to the user API; a successful status yields Success(true),
 * anything else an IOException Error, and the body is not read.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import java.io.IOException

suspend fun updateNotificationSettings(
    notificationIds: List<Int>
) : Result<Boolean> {
    return ApiFactory.createUserApi().updateProfileNotificationsAsync(notificationIds).await().run {
        if (isSuccessful) {
            Result.Success(true)
        } else {
            Result.Error(IOException("Error occurred during setting notification settings"))
        }
    }
}
