/*
 * Takes the retry action from the current search source, clears it, then runs it; with no source
 * or no action, nothing runs.
 */
package com.telraren.repositories

import events.search.SearchDataSourceFactory

internal class ClearSearchRetry(
    private val stateHolder: SearchDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        stateHolder.sourceLiveData.value?.let {
            val retry = it.retryAction
            it.retryAction = null
            retry?.invoke()
        }
    }
}
