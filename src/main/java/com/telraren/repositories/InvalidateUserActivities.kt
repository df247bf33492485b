/*
 * Invalidates the current road map source, or does nothing when none is set.
 */
package com.telraren.repositories

import app.roadmap.RoadMapDataSourceFactory

internal class InvalidateUserActivities(
    private val stateHolder: RoadMapDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        stateHolder.sourceLiveData.value?.invalidate()
    }
}
