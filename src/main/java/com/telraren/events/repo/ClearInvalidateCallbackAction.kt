/*
 * Runs and clears the retry action stored on the factory's current data source, doing nothing when
 * no source is set.
 */
package com.telraren.events.repo

import app.events.ui3.EventsDataSourceFactory

internal class ClearInvalidateCallbackAction(
        private val sourceFactory: EventsDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        sourceFactory.sourceLiveData.value?.let {
            val action = it.retryAction
            // Clearing before invoking means the action runs once, and the action can store a new
            // retry.
            it.retryAction = null
            action?.invoke()
        }
    }
}
