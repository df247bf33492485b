package com.telraren.events.details

import androidx.lifecycle.LiveDataScope
import com.telraren.events.model.Event
import app.logging.Logger2
import app.common.result.Result

internal class UpdateSimilarEventFavoriteFlagBlock(
    private val viewModel: EventDetailsViewModel,
    private val event: Event,
) {
    /**
     * Emits exactly one value per run: true on success, false on failure.
     */
    suspend fun run(scope: LiveDataScope<Boolean>): Unit = scope.run {
        val result = acquireEventFavorite()
        emit(result)
    }

    /**
     * On failure the event's favorite flag is inverted back and false is returned; on success the
     * flag is left unchanged.
     */
    private suspend fun acquireEventFavorite(): Boolean = when (val result =
        viewModel.eventsRepository.followEvent(
            event
        )) {
        is Result.Error -> {
            Logger2.error("Event favorite status change failed: $result")
            event.favorite = !event.favorite
            false
        }
        is Result.Success -> {
            Logger2.debug("Event favorite status change success: $result")
            true
        }
    }
}
