/*
 * Invalidates the home list data source the factory currently holds, if there is one.
 */
package com.telraren.events.repo

import app.events.ui3.HomeListDataSourceFactory

internal class InvalidateRecommendationsSource(
    private val factory: HomeListDataSourceFactory,
) : () -> Unit {

    override fun invoke() {
        factory.sourceLiveData.value?.invalidate()
    }
}
