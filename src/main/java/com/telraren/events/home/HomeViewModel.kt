package com.telraren.events.home

import analytics3.AnalyticsLogger
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.telraren.datasource.InMemoryDataSource
import com.telraren.datasource.PrefsDataSource
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.UserFilter
import com.telraren.events.repo.EventsRepository
import com.telraren.repositories.TelrarenRepository
import app.events.dao.LocationDao
import app.events.dao.UserFilterDao
import mappers.RangeUtils

/**
 * Home screen state. The lateinit repositories and data sources must be assigned before any lazy
 * property or extension function uses them, or access throws UninitializedPropertyAccessException.
 */
class HomeViewModel : ViewModel() {

    lateinit var eventsRepository: EventsRepository

    lateinit var telrarenRepository: TelrarenRepository

    lateinit var userFilterDao: UserFilterDao
    lateinit var locationDao: LocationDao

    lateinit var prefsDataSource: PrefsDataSource

    lateinit var inMemoryDataSource: InMemoryDataSource

    lateinit var analyticsLogger: AnalyticsLogger

    var recommendationRequested: Boolean = false

    val mutableBannerState = MutableLiveData<NetworkState>()
    /**
     * This is the same object as mutableBannerState, so holders can also post to it.
     */
    val bannerState: MutableLiveData<NetworkState> = mutableBannerState

    /**
     * Lazy, so eventsRepository is only read on first access, not during construction.
     */
    val eventBanners by lazy { eventsRepository.eventBannersDao.getEventBanners() }
    val userFilter = MutableLiveData<UserFilter?>()

    val experienceTypes: LiveData<List<ExperienceType>> by lazy {
        Transformations.map(
            eventsRepository.userFiltersDao.observeFilterLive(),
            RangeUtils()
        )
    }

    /**
     * Each new userFilter value builds a fresh Listing. Items, header and footer switch over to
     * that listing's sources.
     */
    val userRecommendationResult =
        Transformations.map(userFilter) { userFilter ->
            eventsRepository.getUserRecommendations(
                scope = viewModelScope,
                requestFetch = {
                    recommendationRequested}
            )
        }

    // Refreshes the recommendations when the current-location setting is toggled.
    val enableDisabledCurrentLocationListener: (String) -> Unit = { key ->
        when (key) {
            "currentLocationTurnOnOff" -> { userRecommendationResult.value?.refresh?.invoke() }
        }
    }

    /**
     * switchMap drops the previous listing's paged list once a new recommendation result arrives.
     */
    val eventItems: LiveData<PagedList<HomeListItem>> =
        Transformations.switchMap(
            userRecommendationResult,
            ItemsSelector()
        )

    val headerState: LiveData<NetworkState> = Transformations.switchMap(
        userRecommendationResult,
        HeaderSelector()
    )

    /**
     * The footer follows the listing's refreshState, while the header follows its networkState.
     */
    val footerState: LiveData<NetworkState> = Transformations.switchMap(
        userRecommendationResult,
        FooterSelector()
    )

    private class ItemsSelector : Function<Listing<HomeListItem>, LiveData<PagedList<HomeListItem>>> {
        override fun apply(o: Listing<HomeListItem>): LiveData<PagedList<HomeListItem>> {
            return o.pagedList
        }
    }

    private class HeaderSelector : Function<Listing<HomeListItem>, LiveData<NetworkState>> {
        override fun apply(o: Listing<HomeListItem>): LiveData<NetworkState> {
            return o.networkState
        }
    }

    private class FooterSelector : Function<Listing<HomeListItem>, LiveData<NetworkState>> {
        override fun apply(o: Listing<HomeListItem>): LiveData<NetworkState> {
            return o.refreshState
        }
    }
}
