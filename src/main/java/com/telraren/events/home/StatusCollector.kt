/*
 * Applies each current-location status to the current recommendation listing: null removes the
 * location search item, success refreshes it after a pause, and running or failed updates that
 * item with the status. A status that arrives before any listing exists is only logged.
 */
package com.telraren.events.home

import com.telraren.events.home.adapters.HomeEventsAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class StatusCollector(private val viewModel: HomeViewModel) : FlowCollector<Status?> {

    override suspend fun emit(value: Status?) {
        handleStatus(value)
    }

    private suspend fun handleStatus(status: Status?) {
        Timber.i("CurrentLocation -> HomeViewModel collect state $status")

        viewModel.userRecommendationResult.value?.let {

            when (status) {
                null -> {
                    it.onItemRemove.invoke(
                        HomeEventsAdapter.HomeListItem.LocationSearchListItem()
                    )
                }

                Status.SUCCESS -> {
                    // emit stays suspended during the 500 ms pause, so the next status is handled
                    // only after this refresh.
                    delay(500)
                    it.refresh()
                }

                Status.RUNNING, Status.FAILED -> {
                    it.onItemUpdate.invoke(HomeEventsAdapter.HomeListItem.LocationSearchListItem(status))
                }

                else -> Unit
            }
        }
    }
}
