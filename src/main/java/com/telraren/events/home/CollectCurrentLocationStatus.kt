/*
 * Collects the in-memory current location status into a StatusCollector bound to this view model.
 */
package com.telraren.events.home

suspend fun HomeViewModel.collectCurrentLocationStatus() {
    inMemoryDataSource.currentLocationStatus.collect(StatusCollector(this))
}
