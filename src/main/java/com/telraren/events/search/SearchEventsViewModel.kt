/*
 * Drives an event search screen by debouncing typed queries, filtering them by length and turning
 * them into a paged search listing, and it loads popular searches and favourite toggles through
 * the events repository. The first accepted query builds a paging data source factory and
 * publishes its listing in searchResultsState. Later queries only change the factory's query and
 * invalidate the current source, so the same listing reloads. Coordinates from getLocation are
 * passed when that factory is built, and a new search cancels any earlier one still running.
 */
package com.telraren.events.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.Event
import com.telraren.events.repo.EventsRepository
import com.telraren.extensions.setFriendsPhotosUrl
import com.telraren.repositories.TelrarenRepository
import com.telraren.ui.common.ViewState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result
import events.search.SearchDataSourceFactory

class SearchEventsViewModel : ViewModel() {

    @Inject
    lateinit var telrarenRepository: TelrarenRepository

    @Inject
    lateinit var eventsRepository: EventsRepository

    val popularEventsState = MutableLiveData<ViewState>()
    val searchResultsState = MutableLiveData<ViewState>()
    /**
     * Holds the latest search coroutine so the next call or cancelSearchJob can stop it.
     */
    var searchJob: Job? = null

    var latitude: String? = null
    var longitude: String? = null
    /**
     * Stays null until the first search runs, and whether it is set decides if a search builds a
     * new listing or reuses this one.
     */
    private var dataSourceFactory: SearchDataSourceFactory? = null

    fun considerSearch(query: String, immediate: Boolean) {
        // Cancelling before the length check means that shortening the query below three
        // characters also stops a pending search for the longer text.
        cancelSearchJob()

        val trimmed = query.trim()
        // For example, "  ab " trims to "ab" (2 characters) and starts nothing, while "abc" goes
        // ahead.
        if (trimmed.length < 3) return

        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Debounce typed input unless the search was requested right away
            if (!immediate) delay(350)

            if (dataSourceFactory == null) {
                // Runs on the main thread because the listing is published with value, which must
                // be set on the main thread.
                withContext(Dispatchers.Main) {
                val pagedListings = telrarenRepository.searchPaged(query, latitude, longitude, viewModelScope)
                dataSourceFactory = pagedListings.first
                searchResultsState.value =
                    ViewState.LoadingSuccessful(pagedListings.second)
            }
            } else {
                dataSourceFactory?.query = query
                // After the query changes, invalidating the current source makes paging load again
                // with it; with no source yet, this is null and nothing happens.
                val dataSource = dataSourceFactory?.sourceLiveData?.value as SearchDataSource?
                dataSource?.invalidate()
            }
        }
    }

    fun cancelSearchJob() {
        if (searchJob?.isActive == true) {
            Timber.d("Search cancel search job")
            searchJob?.cancel()
        }
    }

    /**
     * Logged-in users get their stored location and others an IP-based one. On a failed lookup the
     * coordinates keep their previous values, and true is still emitted.
     */
    fun getLocation(): LiveData<Boolean> = liveData {
        if (SecurePrefsDataSource.isLoggedIn()) {
            val result = telrarenRepository.getUserLocation()
            if (result is Result.Success) {
                latitude = result.data.latitude.toString()
                longitude = result.data.longitude.toString()
            }
        } else {
            val result = telrarenRepository.getIpLocation()
            if (result is Result.Success) {
                latitude = result.data.latitude.toString()
                longitude = result.data.longitude.toString()
            }
        }
        emit(true)
    }

    fun getPopularSearchedEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            popularEventsState.postValue(ViewState.Idle)
            Timber.d("Search popular events getPopularSearchedEvents")

            when (val result = eventsRepository.getPopularSearches()) {
                is Result.Success -> {
                    if (result.data.isEmpty()) {
                        Timber.d("Search popular events getPopularSearchedEvents empty ${result.data.size}")
                        popularEventsState.postValue(ViewState.Loading)
                    }
                    else {
                        Timber.d("Search popular events getPopularSearchedEvents success ${result.data.size}")
                        // Fills in friends' photo URLs on the loaded events before they are
                        // posted.
                        result.data.setFriendsPhotosUrl {
                            eventsRepository.getPhotoUrl(it)
                        }
                        popularEventsState.postValue(ViewState.LoadingSuccessful(result.data))
                    }
                }
                is Result.Error -> {
                    Timber.d("Search popular events getPopularSearchedEvents error ${isActive}")
                    // Posts the error only while the coroutine is still active.
                    if (isActive)
                    popularEventsState.postValue(ViewState.LoadingError(null))
                }
                else -> {

                }
            }
        }
    }


    /**
     * Emits true when following succeeds and false on an error, and any other result emits
     * nothing.
     */
    fun updateFavoriteFlag(event: Event): LiveData<Boolean> = liveData {
        when (val result = eventsRepository.followEvent(event)) {
            is Result.Success -> {
                emit(true)
            }
            is Result.Error -> {
                Timber.d("Search events favorite status change failed: $result")
                emit(false)
            }
        }

    }

}
