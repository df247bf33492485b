/*
 * Holds the home screen state, built on repositories, DAOs and data sources that are assigned from
 * outside after construction. fetchHomeData runs the user-filter and banner requests in parallel,
 * waits for both, then keeps collecting location status and stored filters in viewModelScope. Each
 * filter posted to userFilter builds a recommendation listing, and the paged items, header state
 * and footer state are switched from it. The one-shot actions each return a liveData block that
 * runs a helper extension against this view model.
 */
package com.telraren.events.home

import analytics3.AnalyticsLogger
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.telraren.datasource.InMemoryDataSource
import com.telraren.datasource.PrefsDataSource
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.UserFilter
import com.telraren.events.repo.EventsRepository
import com.telraren.repositories.TelrarenRepository
import app.events.dao.LocationDao
import app.events.dao.UserFilterDao
import mappers.ExperienceTypesMapper

class HomeViewModel : ViewModel() {

    /**
     * Every lateinit here must be assigned before fetchHomeData runs or a lazy property is read;
     * reading one unassigned throws.
     */
    lateinit var eventsRepository: EventsRepository

    lateinit var telrarenRepository: TelrarenRepository

    lateinit var userFilterDao: UserFilterDao
    lateinit var locationDao: LocationDao

    lateinit var prefsDataSource: PrefsDataSource

    lateinit var inMemoryDataSource: InMemoryDataSource

    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Handed to getUserRecommendations as a lambda that reads this field on each call, so later
     * changes are seen by whoever invokes it.
     */
    var recommendationRequested: Boolean = false

    val mutableBannerState = MutableLiveData<NetworkState>()
    /**
     * The same instance as mutableBannerState, under a second name.
     */
    val bannerState: MutableLiveData<NetworkState> = mutableBannerState

    /**
     * lazy keeps eventsRepository untouched until first read, after it has been assigned.
     */
    val eventBanners by lazy { eventsRepository.eventBannersDao.getEventBanners() }
    val userFilter = MutableLiveData<UserFilter?>()

    /**
     * Maps each stored filter emission to a list of experience types with ExperienceTypesMapper.
     */
    val experienceTypes: LiveData<List<ExperienceType>> by lazy {
        eventsRepository.userFiltersDao.observeFilterLive().map(
            ExperienceTypesMapper()
        )
    }

    /**
     * Each value posted to userFilter yields a new listing from getUserRecommendations in
     * viewModelScope; the switchMaps below follow whichever listing is current.
     */
    val userRecommendationResult =
        userFilter.map { userFilter ->
            eventsRepository.getUserRecommendations(
                viewModelScope,
                {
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
     * switchMap drops the previous listing's source when a new listing arrives, so observers see
     * only the current listing's pages.
     */
    val eventItems: LiveData<PagedList<HomeListItem>> =
        userRecommendationResult.switchMap { ItemsSelector().apply(it) }

    /**
     * The header follows the listing's networkState.
     */
    val headerState: LiveData<NetworkState> = userRecommendationResult.switchMap { HeaderSelector().apply(it) }

    /**
     * The footer follows the listing's refreshState.
     */
    val footerState: LiveData<NetworkState> = userRecommendationResult.switchMap { FooterSelector().apply(it) }

    /**
     * Read-only aliases; each read returns the same instance as the field it names.
     */
    val recommendationResult get() = userRecommendationResult

    val currentLocationChangedListener get() = enableDisabledCurrentLocationListener

    /**
     * Fetches the user filters and the banners together, then follows the stored filter and the
     * current location status while the view model lives.
     */
    fun fetchHomeData(forceRefresh: Boolean) {
        // Each call starts a new pair of collectors alongside any that are still running.
        viewModelScope.launch {
            val userFilterRequest = async { fetchUserFiltersAsync(forceRefresh) }
            val bannerRequest = async { fetchEventBannersAsync() }
            // Collection below starts only after both requests have completed or failed.
            awaitHomeData(userFilterRequest, bannerRequest)
            // collect suspends until its flow ends, so the status collection gets its own child
            // coroutine to run alongside the filter collection.
            launch { collectCurrentLocationStatus() }
            collectUserFilters(this)
        }
    }

    /**
     * Inside liveData, this is the LiveDataScope, so the call resolves to the extension helper
     * rather than this member; the block runs once the returned LiveData becomes active.
     */
    fun updateFavoriteFlag(event: Event): LiveData<Boolean> = liveData { this.updateFavoriteFlag(this@HomeViewModel, event) }

    fun filterExperienceTypes(experiences: List<ExperienceType>): LiveData<Boolean> =
        liveData { this.filterExperienceTypes(this@HomeViewModel, experiences) }

    fun getBagCount(): LiveData<Int> = liveData { this.getBagCount(this@HomeViewModel) }

    fun getBagItemsAndUserCoins(): LiveData<Pair<List<EventTicket>, Int>?> =
        liveData { this.getBagItemsAndUserCoins(this@HomeViewModel) }

    /**
     * Adapts a listing to its paged list for switchMap; the header and footer selectors below do
     * the same for the two network states.
     */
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
