/*
 * Supplies the home screen's paged list. loadInitial makes no network call: it emits a top header,
 * banners from the local banner table, experience-type chips from the stored filter, and any
 * restored items, then hands Paging a next key. loadAfter builds a recommendation request from the
 * user filter, saved locations and the location toggle pref, and enqueues it. On success it maps
 * the response into list items on an IO coroutine. Progress and errors go out through initialState
 * and afterState, and retryAction holds a closure that re-runs the last failed page.
 */
package com.telraren.events.home

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.common.result.Result
import app.events.dao.EventBannerDao
import app.events.dao.LocationDao
import app.events.dao.UserFilterDao
import com.telraren.datasource.InMemoryDataSource
import com.telraren.datasource.PrefsDataSource
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem
import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.model.UserRecommendation
import com.telraren.events.model.createUserFilterInput
import com.telraren.extensions.setFriendsPhotosUrl
import com.telraren.repositories.network.UserApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * items is both read and written: it is appended in loadInitial when restoreItems is true, and
 * replaced by every page 0 result in loadAfter.
 */
class HomeListDataSource(
    private val scope: CoroutineScope,
    private val eventBannersDao: EventBannerDao,
    internal val prefsDataSource: PrefsDataSource,
    private val userApi: UserApi,
    private val userFilterDao: UserFilterDao,
    private val userLocationsDao: LocationDao,
    private val isLocationPermissionGranted: () -> Boolean,
    private val getPhotoUrl: suspend (s: String) -> Result<PhotoSignedURL>,
    internal val items: MutableList<HomeListItem>,
    internal var restoreItems: Boolean
) :
    PageKeyedDataSource<Int, HomeListItem>() {
    // repeats the last failed load
    internal var retryAction: (() -> Any)? = null
    /**
     * Tracks only loadAfter pages: running is posted at the start, then success or failed.
     */
    val afterState = MutableLiveData<NetworkState>()

    /**
     * loadInitial never fails, so this goes from running straight to success.
     */
    val initialState = MutableLiveData<NetworkState>()

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, HomeListItem>
    ) {
        // postValue is used rather than setValue so the update works off the main thread.
        afterState.postValue(NetworkState.running)

        val userFilter = userFilterDao.getFilter()
        // Without a filter no request can be built, so the page stays pending and retry re-runs it
        // with the same params.
        if (userFilter == null) {
            Timber.d("NULL user filter fetched from DB")
            retryAction = { loadAfter(params, callback) }
            afterState.postValue(NetworkState.failed("NULL user filter fetched from DB"))
            return
        }

        // Defaults to true, so the current-location card counts as on until the pref is written.
        val turnOnOff = prefsDataSource.getPrefs()
            .getBoolean("currentLocationTurnOnOff", true)

        val locationsList = userLocationsDao.getAllLocationsList()
        val userFilterInput = userFilter.createUserFilterInput(params.key, params.requestedLoadSize, locationsList, turnOnOff)

        // Read before the async call, so the location cards reflect the permission as it was when
        // the request was sent.
        val isPermissionGranted = isLocationPermissionGranted()
        userApi.getUserRecommendationAsync(userFilterInput)
            .enqueue(object : Callback<UserRecommendation> {

                override fun onFailure(call: Call<UserRecommendation>, t: Throwable) {
                    Timber.e(t)

                    // The closure captures the same params and callback, so retry asks for the
                    // same page key again.
                    retryAction = { loadAfter(params, callback) }
                    afterState.postValue(NetworkState.failed(t.message ?: "unknown err"))
                }

                override fun onResponse(
                    call: Call<UserRecommendation>,
                    response: Response<UserRecommendation>
                ) {
                    val body = response.body()

                    if (response.isSuccessful && body != null) {
                        // setFriendsPhotosUrl is suspend, so mapping runs in a coroutine and
                        // callback.onResult is called later from it.
                        scope.launch(Dispatchers.IO) {
                            val listItemsToAdd = mutableListOf<HomeListItem>()

                            // Only the first page gets location cards ahead of the events. For
                            // example, with permission denied and showMessage true, the page
                            // starts with permission, no-experiences and view-all cards.
                            if (params.key == 0) {
                                //add on location related cards if needed
                                if(!isPermissionGranted) {
                                    listItemsToAdd.add(HomeListItem.LocationPermissionListItem())
                                    if(body.content.showMessage) {
                                        listItemsToAdd.add(HomeListItem.NoExperiencesListItem())
                                    }
                                    listItemsToAdd.add(HomeListItem.ViewAllExperiencesListItem())
                                } else {
                                    val currentLocationStatus = InMemoryDataSource.currentLocationStatus.value
                                    if(currentLocationStatus!=null) {
                                        // A SUCCESS status is reset once read, while the card
                                        // below still gets the SUCCESS value captured here.
                                        if(currentLocationStatus==Status.SUCCESS) InMemoryDataSource.resetCurrentLocationFetchState()

                                        //shown only when the current location toggle is on
                                        if(turnOnOff) {
                                            listItemsToAdd.add(
                                                HomeListItem.LocationSearchListItem(currentLocationStatus)
                                            )
                                        }
                                    }

                                    // With permission granted, the view-all card appears only
                                    // together with the no-experiences message.
                                    if(body.content.showMessage) {
                                        listItemsToAdd.add(HomeListItem.NoExperiencesListItem())
                                        listItemsToAdd.add(HomeListItem.ViewAllExperiencesListItem())
                                    }
                                }

                            }

                            val events = body.content.events
                            // Photo URLs must be resolved before the events are wrapped into list
                            // items.
                            withContext(Dispatchers.IO){
                                //update the urls to events
                                events.setFriendsPhotosUrl(getPhotoUrl)
                            }

                            for (event in events) {
                                listItemsToAdd.add(HomeListItem.EventListItem(event))
                            }

                            // Later pages are not stored, so a restore brings back only the first
                            // page and its cards.
                            if (params.key == 0) {
                                items.clear()
                                items.addAll(listItemsToAdd)
                            }

                            retryAction = null

                            // With totalPages 3 and key 2, 2+1 equals 3, so nextPage is null and
                            // paging ends; with key 0 it is 1; totalPages 0 always ends.
                            val nextPage = if(body.totalPages==0 || body.totalPages == params.key+1) null else params.key+1
                            callback.onResult(listItemsToAdd, nextPage)

                            afterState.postValue(NetworkState.success)
                        }

                    } else {
                        // Covers non-2xx codes and a null body; the callback is never called, so
                        // the page waits for retry.
                        retryAction = { loadAfter(params, callback) }

                        afterState.postValue(
                            NetworkState.failed(
                                "error code: ${response.code()}"
                            )
                        )
                    }
                }

            })
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, HomeListItem>
    ) {
        initialState.postValue(NetworkState.running)

        // A null result from the DAO is treated as no banners.
        val homeTopEvents = eventBannersDao.getAll() ?: emptyList()

        val userFilter = userFilterDao.getFilter()

        // A missing filter gives empty chips here, whereas loadAfter fails on it.
        val selectedTypes = userFilter?.experienceTypes ?: emptyList()

        val homeListItems = mutableListOf<HomeListItem>()

        // with restored items the next page is 1, otherwise loading starts at page 0
        val showProgressBar = restoreItems && items.isNotEmpty()

        homeListItems.add(HomeListItem.TopHeaderListItem)

        //show experience carousel
        homeListItems.add(HomeListItem.EventBannersListItem(homeTopEvents))

        //show category list at top
        homeListItems.add(
            HomeListItem.ExperienceTypesListItem(
            selectedTypes
        )
        )

        // The flag is cleared so only one loadInitial appends restored items; showProgressBar was
        // already computed from it.
        if (restoreItems) {
            restoreItems = false
            homeListItems.addAll(items)
        }

        // The initial load has nothing to retry, so any pending retry is dropped.
        retryAction = null

        initialState.postValue(NetworkState.success)

        // Next key is 1 when restored items already hold page 0, otherwise 0; a null previous key
        // means nothing loads before.
        callback.onResult(
            homeListItems, null,
            if (showProgressBar) 1 else 0
        )
    }

    /**
     * Empty because pages only load forward.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, HomeListItem>
    ) {
    }

}
