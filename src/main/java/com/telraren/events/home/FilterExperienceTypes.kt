/*
 * Saves the chosen experience types through the repository and emits true on success, or logs the
 * error and emits false, into the calling liveData block.
 */
package com.telraren.events.home

import androidx.lifecycle.LiveDataScope
import com.telraren.events.model.ExperienceType
import timber.log.Timber
import app.common.result.Result

suspend fun LiveDataScope<Boolean>.filterExperienceTypes(viewModel: HomeViewModel, experiences: List<ExperienceType>) {
    when (val result = viewModel.eventsRepository.saveExperienceTypes(experiences)) {
        is Result.Success -> {
            emit(true)
        }
        is Result.Error -> {
            Timber.i("Experiences sent failed: $result")
            emit(false)
        }
    }
}
