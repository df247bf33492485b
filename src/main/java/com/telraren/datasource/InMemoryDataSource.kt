/*
 * Keeps the current-location fetch status in one shared state flow and uses a single tracked
 * coroutine job to change it later. A RUNNING status turns into FAILED after twenty seconds unless
 * something replaces the job, and a reset clears the status to null after five seconds. Starting
 * either timer cancels the previous one.
 */
package com.telraren.datasource

import timber.log.Timber
import com.telraren.events.home.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

object InMemoryDataSource {

    private const val RESET_FETCH_STATE_DELAY = 5000L

    val scope = CoroutineScope(Dispatchers.IO)

    val currentLocationStatus: MutableStateFlow<Status?> = MutableStateFlow(null)

    private var currentLocationJob: Job? = null

    var fetchTimestamp: Long = 0L


    fun resetCurrentLocationFetchState() {
        currentLocationJob?.cancel()
        currentLocationJob = scope.launch {
            Timber.d("CurrentLocation -> reset status ${currentLocationStatus.value} after $RESET_FETCH_STATE_DELAY millis")
            delay(RESET_FETCH_STATE_DELAY)
            // The check runs after the delay, so a reset cancelled by a newer timer leaves the
            // status alone.
            if (isActive) updateCurrentLocationFetchState(null)
        }
    }

    fun updateCurrentLocationFetchState(status: Status?) {
        Timber.d("CurrentLocation -> updateCurrentLocationFetchState $status")
        currentLocationStatus.value = status

        if (status == Status.RUNNING) {
            currentLocationJob?.cancel()
            currentLocationJob = scope.launch { //Inner coroutine to monitor 20 seconds and end the location fetch state
                delay(20000)

                // FAILED is not RUNNING, so this recursive call starts no further timer.
                updateCurrentLocationFetchState(status = Status.FAILED)
            }
        }
    }

}
