package com.telraren.events.repo

import app.events.ui.SimilarEventsDataSourceFactory

/**
 * Takes the pending retry action of the current similar events source, clears it and runs it.
 */
internal class ClearSimilarEventsRetry(
    private val factory: SimilarEventsDataSourceFactory,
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
