/*
 * Wraps two user API calls in BaseRepository.safeApiCall and turns each HTTP response into a
 * Result. Fetching the notification triggers config also stores its inviteFriendBonus in
 * preferences under "PREFS_KEY_INVITE_FRIEND_BONUS", when the bonus is present, before returning
 * the config. Triggering a notification reports only success or failure.
 */
package com.telraren.ui.profile.repository

import com.telraren.datasource.PrefsDataSource
import com.telraren.repositories.BaseRepository
import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.NotificationTrigger
import app.exchange.NotificationTriggersConfig
import java.io.IOException

class NotificationsRepository(
    val prefsDataSource: PrefsDataSource
) : BaseRepository() {

    // Made for each call (the repository is made with the app), with the backend the environment setting names then.
    private val userApi get() = ApiFactory.createUserApi()

    suspend fun notificationsTriggersConfig(): Result<NotificationTriggersConfig> =
        safeApiCall(
            apiCall = {
                val response = userApi.notificationsTriggersConfigAsync().await()

                val notificationTriggersConfig = response.body()
                if (response.isSuccessful && notificationTriggersConfig != null) {
                    // A null bonus leaves any previously stored preference value untouched.
                    notificationTriggersConfig.inviteFriendBonus?.let { inviteFriendBonus ->
                        prefsDataSource.putInt(inviteFriendBonus, "PREFS_KEY_INVITE_FRIEND_BONUS")
                    }

                    Result.Success(notificationTriggersConfig)
                } else {
                    // A non-successful status and a successful response with an empty body both
                    // end up here with the same IOException.
                    Result.Error(IOException("Error occurred during getting notification triggers"))
                }
            },
            message = "Error occurred"
        )

    /**
     * A Success from this method always carries true, so callers only need to tell Success from
     * Error.
     */
    suspend fun triggerNotification(trigger: NotificationTrigger): Result<Boolean> =
        safeApiCall(
            apiCall = {
                val response = userApi.triggerNotificationAsync(trigger).await()

                // the response has no body, so only the status tells success
                if (response.isSuccessful) {
                    Result.Success(true)
                } else {
                    Result.Error(IOException("Error occurred during triggering notifications"))
                }
            },
            message = "Error occurred"
        )
}
