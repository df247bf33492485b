/*
 * Decides whether the feedback prompt may be shown, and records the user's answer in shared
 * preferences. checkFeedbackPromptDisplay reads the completion flag, launch count and postponement
 * timestamp that postponeFeedbackPrompt and onFeedbackDone write. repository must be assigned
 * before any method runs. Through promptJob, only the newest prompt check per view model stays
 * live.
 */
package com.telraren.ui.feedback.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.telraren.ui.feedback.FeedbackBehavior

import feedback.FeedbackPreferences


import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import org.joda.time.DateTime
import timber.log.Timber

class FeedbackViewModel : ViewModel() {
    lateinit var repository: FeedbackPreferences
    /**
     * Job of the most recent prompt check. A newer check cancels it, so an older pending delay
     * cannot emit.
     */
    var promptJob: Job? = null

    companion object {
        @JvmStatic
        fun checkFeedbackPromptDisplay(viewModel: FeedbackViewModel): LiveData<Boolean> {
            // A fresh Job for each call lets this check be cancelled on its own without cancelling
            // viewModelScope.
            val job = Job()
            return liveData(viewModel.viewModelScope.coroutineContext + job) {
                // If the builder block runs again for this same LiveData, promptJob already is
                // this job, so only an earlier call's job is cancelled.
                if (viewModel.promptJob !== job) viewModel.promptJob?.cancel()
                viewModel.promptJob = job

                val feedbackRepository = viewModel.repository
                if (feedbackRepository.prefsDataSource.preferences().getBoolean("feedback_feedbackComplete", false)) {
                    Timber.d("FeedbackViewModel isFeedbackReadyToShow: isFeedbackComplete = true")
                    emit(false)
                } else {
                    val feedbackBehavior = FeedbackBehavior.current()
                    val appCount = feedbackRepository.prefsDataSource.getInt("feedback_numberOfAppLaunches") ?: 0
                    val minutesInAppBeforePrompt = feedbackBehavior.minutesInAppBeforePrompt
                    // Without a stored postponement the prompt is due right away
                    val promptDelayTimestamp =
                        feedbackRepository.prefsDataSource.getLong("feedback_delayedTimestamp") ?: DateTime().millis
                    Timber.d("FeedbackViewModel isFeedbackReadyToShow: feedbackBehavior[$feedbackBehavior] appLaunchesCount[$appCount] minutesInAppBeforePrompt[$minutesInAppBeforePrompt] promptDelayTimestamp[$promptDelayTimestamp]")

                    // Both limits must hold. For example, with minAppLaunches of 3, two launches
                    // give false even after the postponement has passed.
                    val readyToShow =
                        appCount >= feedbackBehavior.minAppLaunches && DateTime().millis >= promptDelayTimestamp
                    if (readyToShow) {
                        // Holds the prompt back for the configured minutes in the app. Cancelling
                        // the job ends the wait early, and nothing is emitted.
                        delay(TimeUnit.MINUTES.toMillis(minutesInAppBeforePrompt))
                        if (job.isActive) {
                            Timber.d("FeedbackViewModel isFeedbackReadyToShow: showFeedbackDialog[$readyToShow]")
                            emit(readyToShow)
                        }
                    } else {
                        Timber.d("FeedbackViewModel isFeedbackReadyToShow: showFeedbackDialog = $readyToShow")
                        emit(false)
                    }
                }
            }
        }
    }

    fun postponeFeedbackPrompt() {
        // The timestamp is now plus the configured hours; for example, 24 hours adds 86,400,000
        // ms. checkFeedbackPromptDisplay compares it against the current time.
        val promptDelayMillis =
            TimeUnit.HOURS.toMillis(FeedbackBehavior.current().askMeLaterDelayHours)
        val timestamp = DateTime()
        val promptDelayTimestamp = timestamp.millis + promptDelayMillis
        repository.prefsDataSource.putLong(promptDelayTimestamp, "feedback_delayedTimestamp")
    }

    // Rate-app dialog: "remind me" postpones the prompt, otherwise it is not shown again.
    fun onCancelRateApp(remindLater: Boolean) {
        if (remindLater) postponeFeedbackPrompt()
        else onFeedbackDone()
    }

    fun onFeedbackDone() {
        // Once set, checkFeedbackPromptDisplay emits false on every later call, whatever the
        // launch count.
        repository.prefsDataSource.putBoolean("feedback_feedbackComplete", true)
    }
}
