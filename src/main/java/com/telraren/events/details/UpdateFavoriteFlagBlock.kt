/*
 * Toggles an event's favorite flag optimistically, then confirms it with the repository.
 * setFavoriteFlag flips the event, its packages and every ticket row in bagItems. It reports the
 * first ticket position and the ticket count to the callback and publishes the event before
 * followEvent is called. On an error the same fields are flipped back and the callback and
 * LiveData are updated again.
 */
package com.telraren.events.details

import com.telraren.events.model.Event
import timber.log.Timber
import app.common.result.Result

internal class UpdateFavoriteFlagBlock(
    private val viewModel: EventDetailsViewModel,
    private val callback: (index: Int, itemCount: Int) -> Unit,
) {

    suspend fun run() {
        // With no loaded event nothing changes and no request is sent.
        val event = viewModel.eventLiveData.value ?: return
        setFavoriteFlag(event, !event.favorite)
        // Reassigning the same mutated object makes LiveData notify its observers.
        viewModel.eventLiveData.value = event

        when (val result = viewModel.eventsRepository.followEvent(event)) {
            is Result.Error -> {
                Timber.e("Event favorite status change failed: $result")
                // event.favorite already holds the toggled value, so negating it restores the
                // state from before run.
                val isFavorite = !event.favorite
                event.favorite = isFavorite
                event.packages?.forEach { it.favorite = isFavorite }
                // On revert the callback gets the first and the last ticket position
                viewModel.bagItems.value?.let { bagItems ->
                    var firstIndex = -1
                    var lastIndex = -1
                    bagItems.forEach { eventDetailsItem ->
                        if (eventDetailsItem is EventDetailsListItem.TicketListItem) {
                            // indexOf returns the first equal element, so repeated equal tickets
                            // all map to one position.
                            lastIndex = bagItems.indexOf(eventDetailsItem)
                            if (firstIndex < 0) firstIndex = lastIndex
                            eventDetailsItem.ticket.favorite = isFavorite
                        }
                    }
                    // With tickets at positions 2, 3 and 4, this passes (2, 4), while
                    // setFavoriteFlag passed (2, 3).
                    callback(firstIndex, lastIndex)
                }
                viewModel.eventLiveData.value = event
            }
            is Result.Success -> {
                Timber.d("Event favorite status change success: $result")
            }
        }
    }

    private fun setFavoriteFlag(event: Event, isFavorite: Boolean) {
        event.favorite = isFavorite
        event.packages?.forEach { it.favorite = isFavorite }

        val bagItems = viewModel.bagItems.value ?: return
        var itemIndex = -1
        var itemCount = 0
        bagItems.forEach { eventDetailsItem ->
            if (eventDetailsItem is EventDetailsListItem.TicketListItem) {
                if (itemIndex < 0) itemIndex = bagItems.indexOf(eventDetailsItem)
                itemCount++
                eventDetailsItem.ticket.favorite = isFavorite
            }
        }
        // When there are no ticket rows, the callback receives (-1, 0).
        callback(itemIndex, itemCount)
    }
}
