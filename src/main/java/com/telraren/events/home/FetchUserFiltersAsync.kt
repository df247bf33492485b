/*
 * Asks the repository for the user filter, resetting it when forceRefresh is true and leaving out
 * addresses; the result is only logged and nothing is returned.
 */
package com.telraren.events.home

import app.common.result.Result
import timber.log.Timber

suspend fun HomeViewModel.fetchUserFiltersAsync(forceRefresh: Boolean) {
    when (val result = eventsRepository.fetchUserFilter(
        resetUserFilter = forceRefresh,
        includeAddress = false
    )) {
        is Result.Success -> {
            Timber.i("HomeViewModel Successfully fetched user filters from server")
        }
        is Result.Error -> {
            Timber.e("HomeViewModel Error fetching user filters from server")
        }
    }
}
