/*
 * Loads the user's roadmap from a repository on the IO dispatcher and publishes each stage as a
 * RoadMapEvent on LiveData, switching to Main for every write. A successful load stores the user,
 * remembers the loaded event, then starts a separate coroutine that resolves the user's location.
 * Both lateinit dependencies must be assigned before getRoadmap or refresh runs.
 */
package com.telraren.roadmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import app.events.dao.LocationDao
import app.model.RoadMapEvent
import app.model.RoadMapUser
import app.result.BagErrorType
import com.telraren.datasource.PrefsDataSource
import com.telraren.repositories.TelrarenRepository
import com.telraren.repositories.network.configs.NoConnectivityException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoadMapViewModel: ViewModel() {
    lateinit var telrarenRepository: TelrarenRepository
    lateinit var userLocationsDao: LocationDao
    var prefsDataSource: PrefsDataSource? = null
    var roadMap: RoadMapUser? = null
    /**
     * Starts as Loading, so observers get a value as soon as they attach.
     */
    val mutableState: MutableLiveData<RoadMapEvent> = MutableLiveData(RoadMapEvent.RoadMapEventLoading)
    /**
     * This is the same object as mutableState, not a read-only view.
     */
    val state: MutableLiveData<RoadMapEvent> = mutableState
    /**
     * Written only on Main, the same thread that refresh reads it from.
     */
    private var loadedEvent: RoadMapEvent.RoadMapEventLoaded? = null
    /**
     * Sets the LiveData value directly, so this must be called on the main thread.
     */
    fun refresh() {
        var state = mutableState.value
        // A loaded roadmap stays visible while refreshing, also once the location step has
        // replaced it; any other state, including an error, becomes Retry.
        val loaded = if (state is RoadMapEvent.RoadMapEventLocation) loadedEvent else state as? RoadMapEvent.RoadMapEventLoaded
        state = if (loaded != null) RoadMapEvent.RoadMapEventRefreshing(loaded.roadMap) else RoadMapEvent.RoadMapEventRetry
        mutableState.value = state
        getRoadmap()
    }

    fun getRoadmap() {
        // LiveData values must be set on the main thread, so each write below goes through
        // withContext(Main).
        viewModelScope.launch(Dispatchers.IO) {
            val result = telrarenRepository.getRoadmap()
            when (result) {
                is Result.Success -> {
                    roadMap = result.data.user
                    withContext(Dispatchers.Main) {
                        val loaded = RoadMapEvent.RoadMapEventLoaded(result.data)
                        loadedEvent = loaded
                        mutableState.value = loaded
                    }
                    // Starts only after Loaded is published, so the Location event that follows
                    // replaces Loaded on screen.
                    getUserLocation()
                }
                is Result.Error -> {
                    // Connectivity failures map to ErrorKind; every other exception maps to
                    // NetworkErrorReason.
                    var reason = if(result.exception is NoConnectivityException) BagErrorType.ErrorKind else BagErrorType.NetworkErrorReason
                    withContext(Dispatchers.Main) {
                        // Falls back to toString() when the exception has no message.
                        mutableState.value = RoadMapEvent.RoadMapEventError(result.exception.message ?: result.exception.toString(), reason)
                    }
                }
            }

        }
    }

    // Uses the stored location when there is one, otherwise asks the repository for it.
    private fun getUserLocation() {
        viewModelScope.launch(Dispatchers.IO) {
            val currentLocation = userLocationsDao.getCurrentLocation()
            if(currentLocation != null) {
                withContext(Dispatchers.Main) {
                    mutableState.value = RoadMapEvent.RoadMapEventLocation(currentLocation)
                }
                // Returning here skips the repository lookup entirely.
                return@launch
            }
            val result = telrarenRepository.getUserLocation()
            when (result) {
                is Result.Success -> {
                    withContext(Dispatchers.Main) {
                        mutableState.value =
                            RoadMapEvent.RoadMapEventLocation(result.data)
                    }
                }
                is Result.Error -> {
                    var reason =
                        if (result.exception is NoConnectivityException) BagErrorType.ErrorKind else BagErrorType.NetworkErrorReason
                    withContext(Dispatchers.Main) {
                        // A failed location lookup replaces the loaded roadmap with an error
                        // carrying the fixed message "location".
                        mutableState.value = RoadMapEvent.RoadMapEventError(
                            "location",
                            errorType = reason
                        )
                    }
                }
            }
        }
    }
}
