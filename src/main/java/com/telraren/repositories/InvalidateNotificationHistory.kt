/*
 * Invalidates the current notification history source, if one is set; with no source, the call
 * does nothing.
 */
package com.telraren.repositories

import notifications.NotificationHistoryDataSourceFactory

internal class InvalidateNotificationHistory(
    private val stateHolder: NotificationHistoryDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        stateHolder.sourceLiveData.value?.invalidate()
    }
}
