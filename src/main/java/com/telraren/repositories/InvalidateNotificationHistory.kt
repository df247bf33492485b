package com.telraren.repositories

import notifications.NotificationHistoryState

internal class InvalidateNotificationHistory(
    private val stateHolder: NotificationHistoryState
) : () -> Unit {

    override fun invoke() {
        // Does nothing while no source has been published yet.
        stateHolder.sourceLiveData.value?.invalidate()
    }
}
