/*
 * Invalidates the similar events data source the factory currently holds; does nothing while none
 * is set.
 */
package com.telraren.events.repo

import app.events.ui.SimilarEventsDataSourceFactory

internal class InvalidateSimilarEventsSource(
    private val factory: SimilarEventsDataSourceFactory,
) : () -> Unit {

    override fun invoke() {
        factory.sourceLiveData.value?.invalidate()
    }
}
