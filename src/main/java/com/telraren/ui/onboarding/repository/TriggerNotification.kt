package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.NotificationTrigger
import java.io.IOException

suspend fun triggerNotification(
    notificationTrigger: NotificationTrigger
) : Result<Boolean> {
    // Exceptions from the request or await() propagate; only failure statuses become Result.Error.
    return ApiFactory.createUserApi().triggerNotificationAsync(notificationTrigger).await().run {
        // A Void response never carries a body, so success is judged by the status alone
        if (isSuccessful) {
            return@run Result.Success(true)
        } else {
            // The status code is dropped from this error.
            return@run Result.Error(IOException("Error occurred during triggering notifications"))
        }
    }
}
