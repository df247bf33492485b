/*
 * Sets one package ticket's favorite flag and asks the repository to follow or unfollow that
 * package. Favoriting a package also marks the whole event as favorite, but unfavoriting never
 * clears the event flag. The row callback fires before the request and again if the request fails.
 */
package com.telraren.events.details

import com.telraren.events.model.EventTicket
import timber.log.Timber
import app.common.result.Result

internal class UpdatePackageFavoriteFlagBlock(
    private val viewModel: EventDetailsViewModel,
    private val favorite: Boolean,
    private val ticket: EventTicket,
    private val callback: (index: Int) -> Unit,
    private val index: Int,
) {

    suspend fun run() {
        val liveData = viewModel.eventLiveData
        val event = liveData.value ?: return
        // This is true only when this call is the one turning the event flag on, so a revert
        // undoes only the change it made.
        val setEventFavoriteFlag = favorite && !event.favorite
        if (favorite) {
            event.favorite = favorite
            liveData.value = event
        }
        ticket.favorite = favorite
        callback(index)
        when (val result = viewModel.eventsRepository.followPackage(event.id, ticket, favorite)) {
            is Result.Error -> {
                Timber.e("Event Package favorite status change failed: $result")
                ticket.favorite = !favorite
                // The same index is reported again so the row redraws with the restored flag.
                callback(index)
                if (setEventFavoriteFlag) {
                    event.favorite = !favorite
                    liveData.value = event
                }
            }
            is Result.Success -> {
                Timber.d("Event Package favorite status change success: $result")
            }
        }
    }
}
