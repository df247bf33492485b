/*
 * Runs and clears the pending retry of the current notification history source, if one exists.
 */
package com.telraren.repositories

import notifications.NotificationHistoryDataSourceFactory

internal class ClearNotificationHistoryRetry(
    private val stateHolder: NotificationHistoryDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        stateHolder.sourceLiveData.value?.let {
            val retry = it.retryAction
            // Cleared before the call, so a retry that stores a new action keeps it.
            it.retryAction = null
            retry?.invoke()
        }
    }
}
