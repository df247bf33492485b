/*
 * Collects the stored filter with its locations, skipping consecutive equal values, and hands each
 * to a UserFilterCollector with the given scope.
 */
package com.telraren.events.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun HomeViewModel.collectUserFilters(scope: CoroutineScope) {
    this.eventsRepository.userFiltersDao.getFilterWithLocations()
        .distinctUntilChanged()
        .collect(UserFilterCollector(this, scope))
}
