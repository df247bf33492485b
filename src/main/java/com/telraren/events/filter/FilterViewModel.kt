/*
 * Keeps the user's event filter in a state flow, loads it from the local filter store, and applies
 * edits to experience types, payment type and price range. Each edit replaces the state with a
 * changed copy and writes it to the local store. Every non-null state value starts a request for
 * the number of matching events, which is published through eventsCountData. eventsRepository must
 * be assigned before any filter is loaded or edited.
 */
package com.telraren.events.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.datasource.PrefsDataSource
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.UserFilter
import com.telraren.events.repo.EventsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result

class FilterViewModel : ViewModel() {
    /**
     * Must be assigned before userLocations, any load or update call, or any non-null filter
     * state, or Kotlin throws on access.
     */
    lateinit var eventsRepository: EventsRepository
    lateinit var prefsDataSource: PrefsDataSource

    val userLocations by lazy {
        eventsRepository.userLocationsDao.getAllLocations()
    }

    /**
     * Starts as null, and null values start no count request. Because a state flow drops a value
     * equal to the current one, setting an equal filter does not trigger a recount.
     */
    val userFilterState = MutableStateFlow<UserFilter?>(null)

    private val eventsCount = MutableLiveData<Int?>()

    val eventsCountData: MutableLiveData<Int?> = eventsCount

    /**
     * Holds the latest count request so that a newer filter can cancel it.
     */
    private var countJob: Job? = null

    init {
        viewModelScope.launch {
            userFilterState.collect { filter ->
                if (filter != null) {
                    getFilterEventsCount(filter)
                }
            }
        }
    }

    private fun getFilterEventsCount(filter: UserFilter) {
        // Cancel the older request so that only the newest filter's count is published.
        countJob?.cancel()
        countJob = viewModelScope.launch(Dispatchers.IO) {
            val result = eventsRepository.getFilterEventsCount(filter)
            // If this job was cancelled while the repository call ran, stop here so an old count
            // cannot overwrite the count for a newer filter.
            ensureActive()
            when (result) {
                is Result.Success -> {
                    // postValue is used because this runs on the IO dispatcher, not the main
                    // thread.
                    eventsCount.postValue(result.data)
                }

                is Result.Error -> {
                    Timber.d("Experiences sent failed: $result")
                    // On failure, observers get null instead of a count.
                    eventsCount.postValue(null)
                }
            }
        }
    }

    fun clearUserFilters(
        refreshUserLocationCache: Boolean = false,
    ) = liveData<UserFilter?> {
        val isLoggedIn = SecurePrefsDataSource.isLoggedIn()

        if (isLoggedIn) {
            val experiencesResponse = eventsRepository.sendFavoriteExperiences(emptyList())

            // Stop when the favorite experiences could not be reset
            if (experiencesResponse is Result.Error) {
                emit(null)
                return@liveData
            }
        }

        // On success, the server filter is sorted and becomes the state, which starts a recount.
        when (val filterResponse = eventsRepository.fetchUserFilter(resetUserFilter = true, includeAddress = refreshUserLocationCache)) {
            is Result.Success -> {
                Timber.d("FilterViewModel Successfully fetched user filters from server and cleared local cache")
                val sortedExperienceTypes =
                    filterResponse.data.experienceTypes.sortedWith { r, l -> compareValues(r.name, l.name) }
                val adjustedFilterResponse = filterResponse.data.copy(experienceTypes = sortedExperienceTypes)
                userFilterState.value = adjustedFilterResponse
                // The local locations cache is cleared whatever the value of
                // refreshUserLocationCache.
                withContext(Dispatchers.IO) {
                    eventsRepository.userLocationsDao.deleteAll()
                }
                emit(adjustedFilterResponse)
            }

            is Result.Error -> {
                Timber.e("FilterViewModel Error fetching user filters from server")
                emit(null)
            }
        }
    }

    fun getUserSavedFilter() = liveData<UserFilter?> {
        // Read the stored filter once so observers get it straight away, then follow later
        // changes.
        val userFilter = withContext(Dispatchers.IO) { eventsRepository.userFiltersDao.getUserFilter() }
        if (userFilter != null) {
            userFilterState.value = userFilter
            emit(userFilter)
        }
        // Only consecutive duplicates are dropped. A null from the store is also emitted and
        // resets the state to null.
        eventsRepository.userFiltersDao.observeUserFilter().distinctUntilChanged().collect {
            userFilterState.value = it
            emit(it)
        }
    }

    fun updateExperienceTypes(experienceTypesState: List<ExperienceType>) {
        viewModelScope.launch {
            val currentUserFilter = userFilterState.value ?: return@launch

            val experienceTypes = withContext(Dispatchers.IO) {
                // Selecting every type counts as no selection, so all are cleared. For example,
                // [A✓, B✓] becomes [A, B], and an empty id list is sent. This changes the caller's
                // own objects before they are copied.
                if (experienceTypesState.all { it.selected }) {
                    experienceTypesState.forEach {
                        it.selected = false
                    }
                }
                experienceTypesState.map {
                    it.copy()
                }
            }

            userFilterState.value = currentUserFilter.copy().apply {
                this.experienceTypes = experienceTypes
            }

            // The edited filter is saved locally first, and then the selected ids are sent to the
            // server.
            saveUserFilter()

            val experienceTypeIds = experienceTypes.filter { it.selected }.map { it.id }

            eventsRepository.sendFavoriteExperiences(experienceTypeIds)
        }
    }

    fun updatePaymentType(paymentType: String) {
        viewModelScope.launch {
            userFilterState.value?.let {
                userFilterState.value = it.copy().apply {
                    // The default becomes the position of paymentType in paymentTypes. With
                    // ["cash", "card"], "card" gives 1. A missing paymentTypeFilter stays null.
                    paymentTypeFilter = paymentTypeFilter?.copy(
                        paymentTypeDefault = paymentTypeFilter?.paymentTypes?.indexOf(paymentType) ?: 0
                    )
                }
                saveUserFilter()
            }
        }
    }

    fun updatePriceRange(minSelectedPrice: Int, maxSelectedPrice: Int) {
        viewModelScope.launch {
            userFilterState.value?.let {
                userFilterState.value = it.copy().apply {
                    // A missing priceRangeFilter stays null, so the price selection is dropped.
                    priceRangeFilter = priceRangeFilter?.copy()?.apply {
                        this.minSelectedPrice = minSelectedPrice
                        this.maxSelectedPrice = maxSelectedPrice
                    }
                }
                saveUserFilter()
            }
        }
    }

    fun saveUserFilter() {
        viewModelScope.launch(Dispatchers.IO) {
            // Stores whatever the state holds when this job runs, not when it was called.
            userFilterState.value?.let { eventsRepository.userFiltersDao.insert(it) }
        }
    }

}
