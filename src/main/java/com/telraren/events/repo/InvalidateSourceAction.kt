/*
 * Invalidates the data source held in the factory's LiveData, if one is set.
 */
package com.telraren.events.repo

import app.events.ui3.EventsDataSourceFactory

internal class InvalidateSourceAction(private val sourceFactory: EventsDataSourceFactory) : () -> Unit {

    override fun invoke() {
        sourceFactory.sourceLiveData.value?.invalidate()
    }
}
