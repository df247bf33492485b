/*
 * Asks the repository to follow the event and emits true on success, or logs the failed result and
 * emits false, into the calling liveData block.
 */
package com.telraren.events.home

import androidx.lifecycle.LiveDataScope
import com.telraren.events.model.Event
import timber.log.Timber
import app.common.result.Result

suspend fun LiveDataScope<Boolean>.updateFavoriteFlag(viewModel: HomeViewModel, event: Event) {
    when (val result = viewModel.eventsRepository.followEvent(event)) {
        is Result.Success -> {
            emit(true)
        }
        is Result.Error -> {
            Timber.i("Event favorite status change failed: $result")
            emit(false)
        }
    }
}
