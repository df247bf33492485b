/*
 * Invalidates the current search source; a null source makes the call a no-op.
 */
package com.telraren.repositories

import events.search.SearchDataSourceFactory

internal class InvalidateSearch(
    private val stateHolder: SearchDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        stateHolder.sourceLiveData.value?.invalidate()
    }
}
