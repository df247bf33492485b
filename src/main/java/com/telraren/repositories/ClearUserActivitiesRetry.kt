/*
 * Takes the road map source's pendingRetry, nulls it, then invokes it, so each stored retry runs
 * at most once.
 */
package com.telraren.repositories

import app.roadmap.RoadMapDataSourceFactory

internal class ClearUserActivitiesRetry(
    private val stateHolder: RoadMapDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        stateHolder.sourceLiveData.value?.let {
            val retry = it.pendingRetry
            it.pendingRetry = null
            retry?.invoke()
        }
    }
}
