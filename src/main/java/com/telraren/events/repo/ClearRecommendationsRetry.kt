package com.telraren.events.repo

import app.events.ui3.HomeListDataSourceFactory

/**
 * Takes the pending retry action of the current home list source, clears it and runs it.
 */
internal class ClearRecommendationsRetry(
    private val factory: HomeListDataSourceFactory,
) : () -> Unit {

    override fun invoke() {
        val source = factory.sourceLiveData.value

        if (source != null) {
            val retry = source.retryAction

            // Clearing before invoking means a retry action set again during the run is kept.
            source.retryAction = null

            retry?.invoke()
        }
    }
}
