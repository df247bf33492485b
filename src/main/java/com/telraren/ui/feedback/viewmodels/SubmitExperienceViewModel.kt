/*
 * Keeps the timing of the submit-experience prompt and sends experience suggestions for the view
 * layer. updateSubmitExperienceTimestamp moves the next ready time forward and restarts the
 * foreground counter. experienceTypes exposes the user's stored filters mapped to experience
 * types. submitSuggestion reports a network request as ViewState changes. All three lateinit
 * repositories must be assigned before these members are used.
 */
package com.telraren.ui.feedback.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.telraren.events.repo.EventsRepository
import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.configs.TelrarenEnvironment
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.repository.AccountRepository

import feedback.SubmitExperienceRepository

import mappers.ExperienceTypesMapper

import app.exchange.SubmitExperienceSuggestion

import app.common.result.DefaultEnvironment
import app.common.result.Result

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class SubmitExperienceViewModel : ViewModel() {
    lateinit var repository: SubmitExperienceRepository
    lateinit var eventsRepository: EventsRepository
    lateinit var accountRepository: AccountRepository

    fun updateSubmitExperienceTimestamp() {
        val prefsDataSource = repository.prefsDataSource
        // The first prompt comes after a short wait; later ones depend on the environment
        val addMillis = if (prefsDataSource.getLong("KEY_SUBMIT_EXPERIENCE_READY_TIMESTAMP") != null) {
            val defaultEnvironment = DefaultEnvironment.value.name
            // valueOf throws IllegalArgumentException if the stored name is not an
            // TelrarenEnvironment constant.
            val environment = TelrarenEnvironment.valueOf(
                PreferencesManager.ePassesPrefs.getString("app_environment", defaultEnvironment)
                    ?: defaultEnvironment
            )
            // With a stored timestamp, PROD pushes the next prompt 30 days out (2,592,000,000 ms),
            // while STAGING and LOCAL use 30 minutes (1,800,000 ms).
            when (environment) {
                TelrarenEnvironment.STAGING, TelrarenEnvironment.LOCAL -> TimeUnit.MINUTES.toMillis(30)
                TelrarenEnvironment.PROD -> TimeUnit.DAYS.toMillis(30)
            }
        } else {
            TimeUnit.MINUTES.toMillis(30)
        }
        val target = DateTime().millis + addMillis
        prefsDataSource.putLong(target, "KEY_SUBMIT_EXPERIENCE_READY_TIMESTAMP")
        // Clears the stored foreground time, so counting starts again from zero for the new ready
        // timestamp.
        prefsDataSource.putLong(0L, "KEY_SUBMIT_EXPERIENCE_FOREGROUND_MILLIS")
    }

    /**
     * Built on first access and then reused, so every caller observes the same mapped LiveData.
     */
    val experienceTypes by lazy {
        eventsRepository.userFiltersDao.observeFilterLive().map(ExperienceTypesMapper())
    }

    fun submitSuggestion(request: SubmitExperienceSuggestion): MutableLiveData<ViewState> {
        // Each call returns its own LiveData. It shows Idle first, then one final success or error
        // state posted from the IO coroutine.
        val result = MutableLiveData<ViewState>()
        result.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            // Any result other than Result.Success becomes LoadingError. Neither state carries
            // data, since both are built with null.
            val state = if (accountRepository.submitExperienceSuggestion(request) is Result.Success) {
                ViewState.LoadingSuccessful(null)
            } else {
                ViewState.LoadingError(null)
            }
            result.postValue(state)
        }
        return result
    }
}
