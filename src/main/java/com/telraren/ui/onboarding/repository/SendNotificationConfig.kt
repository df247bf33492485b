/*
 * Sends the user's notification on/off choice to the user API and reports the outcome as a Result.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.NotificationTriggersConfig
import java.io.IOException

suspend fun sendNotificationConfig(notificationsEnabled: Boolean): Result<Unit> {
    val tiggersConfig = NotificationTriggersConfig(notificationsEnabled)
    val userApi = ApiFactory.createUserApi()
    val response = userApi.sendUserNotificationConfigAsync(tiggersConfig).await()
    val responseBody = response.body()
    // Success needs a 2xx status and a non-null body; an empty successful reply becomes an error.
    return if (response.isSuccessful && responseBody != null) {
        Result.Success(responseBody)
    } else {
        Result.Error(IOException("Error occurred setting notifications config"))
    }
}
