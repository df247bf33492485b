/*
 * Sends the event's current favorite state through followEvent and emits true on success or false
 * on failure. A failure also inverts event.favorite.
 */
package com.telraren.events.details

import androidx.lifecycle.LiveDataScope
import com.telraren.events.model.Event
import timber.log.Timber
import app.common.result.Result

internal class UpdateSimilarEventFavoriteFlagBlock(
    private val viewModel: EventDetailsViewModel,
    private val event: Event,
) {
    suspend fun run(scope: LiveDataScope<Boolean>): Unit = scope.run {
        val result = acquireEventFavorite()
        emit(result)
    }

    private suspend fun acquireEventFavorite(): Boolean = when (val result =
        viewModel.eventsRepository.followEvent(
            event
        )) {
        is Result.Error -> {
            Timber.e("Event favorite status change failed: $result")
            // This inverts whatever value the event held when the request was made.
            event.favorite = !event.favorite
            false
        }
        is Result.Success -> {
            Timber.d("Event favorite status change success: $result")
            true
        }
    }
}
