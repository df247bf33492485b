package com.telraren.events.home

import app.logging.Logger2 as Logger
import app.common.result.Result

/**
 * forceRefresh is passed as resetUserFilter, and the address is never included. The outcome is
 * only logged, and the caller gets no status.
 */
suspend fun HomeViewModel.fetchUserFiltersAsync(forceRefresh: Boolean) {
    when (val result = eventsRepository.fetchUserFilter(
        resetUserFilter = forceRefresh,
        includeAddress = false
    )) {
        is Result.Success -> {
            Logger.forest.i("HomeViewModel Successfully fetched user filters from server")
        }
        is Result.Error -> {
            Logger.forest.e("HomeViewModel Error fetching user filters from server")
        }
    }
}
