/*
 * Repository for the events backend that builds paged LiveData listings for event feeds and wraps
 * single network calls into Result values. Each paged method pairs a data source factory with
 * LivePagedListBuilder, and reads its refresh and network state by switching onto whichever source
 * the factory currently publishes. Each suspend call except saveExperienceTypes and the calendar
 * helpers is passed to safeApiCall with an error message; inside it, a successful response,
 * usually with a non-null body, becomes Result.Success and anything else becomes Result.Error
 * wrapping an IOException. Some calls also write to local DAOs: banners are replaced, and radius
 * results are stored as JSON on the current location. The calendar helpers find and delete device
 * calendar entries through a ContentResolver.
 */
package com.telraren.events.repo

import analytics3.AnalyticsLogger
import android.content.ContentResolver
import android.content.ContentUris
import android.provider.CalendarContract
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.checkout.model.FollowPackageRequest
import com.telraren.datasource.PrefsDataSource
import com.telraren.events.home.Listing
import com.telraren.events.home.adapters.EventsAdapter
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem
import com.telraren.events.model.Event
import com.telraren.events.model.EventBanner
import com.telraren.events.model.EventCompletedReview
import com.telraren.events.model.EventDate
import com.telraren.events.model.EventHealthTerms
import com.telraren.events.model.EventReview
import com.telraren.events.model.EventTicket
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.model.ReviewEntry
import com.telraren.events.model.ReviewSearch
import com.telraren.events.model.UnratedEvent
import com.telraren.events.model.UpcomingEventsRadius
import com.telraren.events.model.UserFilter
import com.telraren.events.model.createUserFilterInput
import com.telraren.events.repo.network.EventsApi
import com.telraren.repositories.BaseRepository
import com.telraren.repositories.network.ResourcesApi
import com.telraren.repositories.network.UserApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.common.result.ApiFactory
import app.common.result.Result
import app.events.dao.EventBannerDao
import app.events.dao.LocationDao
import app.events.dao.UserFilterDao
import app.events.ui3.EventsDataSourceFactory
import app.events.ui3.HomeListDataSourceFactory
import favorites.FollowEventRequest
import app.events.ui.SimilarEventsDataSourceFactory
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The DAOs and the API clients are internal rather than private, and fetchUserFilter hands this
 * repository to FetchUserFilterContinuation.
 */
class EventsRepository(
    internal val eventBannersDao: EventBannerDao,
    internal val userFiltersDao: UserFilterDao,
    internal val userLocationsDao: LocationDao,
    private val prefsDataSource: PrefsDataSource,
    private val analyticsLogger: AnalyticsLogger
) : BaseRepository() {

    /**
     * Each API client is created once per repository instance, when it is constructed, and all
     * later calls share it.
     */
    internal val eventsApi = ApiFactory.createEventsApi()
    internal val userApi = ApiFactory.createUserApi()
    internal val resourcesApi = ApiFactory.createResourcesApi()

    @MainThread
    fun getEventsByExperienceType(coroutineScope: CoroutineScope, experienceTypeId: Int): Listing<EventsAdapter.EventsListItem> {

        // The photo lambda delegates to getPhotoUrl, so item photos go through the same cache
        // lookup and network fallback as every other photo request.
        val sourceFactory = EventsDataSourceFactory(coroutineScope, userApi, experienceTypeId) { photo ->
            getPhotoUrl(photo)
        }

        // Setting initialLoadSizeHint to the page size makes the first load fetch 10 items like
        // later pages, instead of Paging's default of three pages. The initial load key is 0.
        val eventsListData = LivePagedListBuilder(sourceFactory, Config(pageSize = 10, initialLoadSizeHint = 10))
            .setInitialLoadKey(0)
            .build()

        // switchMap re-subscribes whenever the factory emits a new data source, so after an
        // invalidate the state follows the new source rather than the discarded one.
        val refreshState = sourceFactory.sourceLiveData.switchMap {
            it.initialLoadState
        }

        val networkState = sourceFactory.sourceLiveData.switchMap {
            it.afterLoadState
        }

        // Both actions are built around the same factory that feeds the paged list, so they act on
        // the source it currently holds.
        return Listing(
            pagedList = eventsListData,
            networkState = networkState,
            refreshState = refreshState,
            refresh = InvalidateSourceAction(sourceFactory),
            retry = ClearInvalidateCallbackAction(sourceFactory)
        )

    }

    @MainThread
    fun getSimilarEvents(eventId: Long, coroutineScope: CoroutineScope): Listing<Event> {

        val perPage = 10

        val sourceFactory = SimilarEventsDataSourceFactory(eventId, coroutineScope, eventsApi) { photo ->
            getPhotoUrl(photo)
        }

        // emptyState has no initial value, and in this method it is only ever set to true; nothing
        // here resets it to false after a later non-empty load.
        val emptyState = MutableLiveData<Boolean>()

        // reports an empty result list through emptyState
        val boundaryCallback = object : PagedList.BoundaryCallback<Event>() {
            // Paging calls this when the initial load returns no items. With 0 similar events the
            // screen sees emptyState become true.
            override fun onZeroItemsLoaded() {
                emptyState.value = true
            }
        }

        // This uses the same 10-item page and initial load as the other listings, plus the
        // boundary callback that feeds emptyState.
        val eventsListData = LivePagedListBuilder(sourceFactory, Config(pageSize = perPage, initialLoadSizeHint = perPage))
            .setBoundaryCallback(boundaryCallback)
            .setInitialLoadKey(0)
            .build()

        val refreshState = sourceFactory.sourceLiveData.switchMap {
            it.initialLoadState
        }

        val networkState = sourceFactory.sourceLiveData.switchMap {
            it.afterLoadState
        }

        return Listing(
            pagedList = eventsListData,
            networkState = networkState,
            refreshState = refreshState,
            refresh = InvalidateSimilarEventsSource(sourceFactory),
            retry = ClearSimilarEventsRetry(sourceFactory),
            emptyState = emptyState
        )

    }

    @MainThread
    fun getUserRecommendations(coroutineScope: CoroutineScope, isLoggedIn: () -> Boolean) : Listing<HomeListItem>{
        val perPage = 10
        // isLoggedIn is passed as a function rather than a Boolean, so the factory reads the login
        // state whenever it calls it, not once when the listing is built.
        val sourceFactory = HomeListDataSourceFactory(coroutineScope, eventBannersDao, prefsDataSource, userApi, userFiltersDao, userLocationsDao, isLoggedIn) { photo ->
            getPhotoUrl(photo)
        }

        val eventsListData = LivePagedListBuilder(sourceFactory, Config(pageSize = perPage, initialLoadSizeHint = perPage))
            .setInitialLoadKey(0)
            .build()

        // Sources from this factory expose initialState and afterState, unlike the
        // initialLoadState and afterLoadState used by the other two listings.
        val refreshState = sourceFactory.sourceLiveData.switchMap {
            it.initialState
        }

        val networkState = sourceFactory.sourceLiveData.switchMap {
            it.afterState
        }

        // This is the only listing here that also supplies item update and removal actions, both
        // bound to the same factory.
        return Listing(
            pagedList = eventsListData,
            networkState = networkState,
            refreshState = refreshState,
            refresh = InvalidateRecommendationsSource(sourceFactory),
            retry = ClearRecommendationsRetry(sourceFactory),
            onItemUpdate = UpdateRecommendationItem(sourceFactory),
            onItemRemove = RemoveRecommendationItem(sourceFactory)
        )
    }

    suspend fun getActiveEventReviews(): Result<List<Long>> = safeApiCall({
        val response = eventsApi.activeEventReviewsAsync().await()
        val value = response.body()

        // A successful response with a null body still counts as an error.
        if(response.isSuccessful && value != null) {
            Result.Success(value)
        } else {
            Result.Error(IOException("Error occurred getting active events reviews"))
        }
    }, errorMessage = "Error occurred")

    suspend fun fetchEventBanners(): Result<List<EventBanner>> = safeApiCall({
        val response = eventsApi.getEventsBannersAsync().await()
        val bannerList = response.body()

        // If the fetch fails, the stored banners are left untouched.
        if(response.isSuccessful && bannerList != null) {
            // All stored banners are cleared before the new list is inserted, so any banner
            // missing from the response is dropped locally.
            eventBannersDao.deleteAll()
            eventBannersDao.insert(bannerList)

            Result.Success(bannerList)
        } else {
            Result.Error(IOException("Error occurred during getting events banners"))
        }
    }, errorMessage = "Error occurred")

    suspend fun fetchUserFilter(resetUserFilter: Boolean, includeAddress: Boolean): Result<UserFilter> = safeApiCall({
        // Logged-in users get their own filter, others the generic one; see FetchUserFilterContinuation.
        FetchUserFilterContinuation(this, resetUserFilter, includeAddress)()
    }, errorMessage = "Error occurred during fetching user filters")

    suspend fun followEvent(event: Event): Result<Boolean> = safeApiCall({
        // event.favorite is sent as the desired follow state, so the same call both follows and
        // unfollows.
        val response = userApi.followEventAsync(FollowEventRequest(event.id, event.favorite)).await()

        if (response.isSuccessful) {
            // Analytics is logged only when the request succeeded and the event is now followed;
            // unfollowing logs nothing.
            if(event.favorite) {
                // the event's own price, otherwise the cheapest paid package
                val price = if (event.price > 0.0) {
                    event.price
                } else {
                    // Example: price 0.0 with packages priced 0, 25 and 15 keeps 25 and 15 and
                    // logs 15. With no packages, or only free ones, it logs 0.0.
                    event.packages?.filter { it.price > 0.0 }?.minOfOrNull { it.price } ?: 0.0
                }

                analyticsLogger.logFavoriteAdded(event.id.toString(), event.name ?: "", price)
            }

            Result.Success(true)
        } else {
            Result.Error(IOException("Error occurred during getting events for radius"))

        }

    }, errorMessage = "Error occurred")

    suspend fun followPackage(id: Long, ticket: EventTicket, follow: Boolean): Result<Boolean> = safeApiCall({
        // The request carries the given id, the ticket's id and the follow flag together.
        val response = userApi.followPackageAsync(FollowPackageRequest(id, ticket.id, follow)).await()

        if (response.isSuccessful) {
            // Unlike followEvent, the analytics entry uses the ticket's own id, name and price
            // rather than the event's.
            if(follow) {
                val packageId = ticket.id
                val packageName = ticket.name
                val price = ticket.price

                analyticsLogger.logFavoriteAdded(packageId.toString(), packageName, price)
            }

            Result.Success(true)
        } else {
            Result.Error(IOException("Error occurred during getting events for radius"))
        }

    }, errorMessage = "Error occurred")

    suspend fun getEventDetails(eventId: Long): Result<Event>  = safeApiCall({
        val response = eventsApi.getEventDetailsAsync(eventId).await()
        val event = response.body()

        if(response.isSuccessful && event != null) {
            Result.Success(event)
        } else {
            Result.Error(IOException("Error getting event details"))
        }
    }, errorMessage = "Error occurred")

    suspend fun getEventHealthTerms(eventId: Long): Result<EventHealthTerms> = safeApiCall({
        val response = eventsApi.getEventHealthTermsAsync(eventId).await()
        val value = response.body()

        if(response.isSuccessful && value != null) {
            Result.Success(value)
        } else {
            Result.Error(IOException("Error getting event health terms"))
        }
    }, errorMessage = "Error occurred")

    suspend fun getEventReviewContent(eventId: Long): Result<EventCompletedReview> = safeApiCall({
        val response = eventsApi.getEventReviewContentAsync(eventId).await()
        val value = response.body()

        if(response.isSuccessful && value != null) {
            Result.Success(value)
        } else {
            Result.Error(IOException("Error occurred getting event review content"))
        }
    }, errorMessage = "Error occurred")

    /**
     * The ReviewSearch object is sent as given; paging through reviews is left to the caller.
     */
    suspend fun getEventReviews (eventId: Long, search: ReviewSearch): Result<EventReview> = safeApiCall({
        val response = eventsApi.getEventReviewsPaginatedAsync(eventId, search).await()
        val body = response.body()

        if(response.isSuccessful && body != null) {
            Result.Success(body)
        } else {
            Result.Error(IOException("Error occurred getting event reviews"))
        }
    }, errorMessage = "Error occurred")

    suspend fun getEventsForRadius(lat: Double, lng: Double): Result<List<UpcomingEventsRadius>> = safeApiCall({
        val response = eventsApi.getEventsForRadiusAsync(lat, lng).await()

        when {
            // Unlike the other calls, a successful response with a null body counts as success
            // with an empty list.
            response.isSuccessful -> {
                val radiusItems = response.body() ?: listOf()

                // The current location is updated on every successful response, even when the list
                // is empty; a missing Placename header stores an empty name.
                response.headers()?.let { headers ->
                    val name = headers["Placename"] ?: ""

                    saveUpcomingEventsRadius(name, lat, lng, radiusItems)
                }

                Result.Success(radiusItems)
            }
            else -> {
                Result.Error(IOException("Error occurred during getting events for radius"))
            }
        }
    }, errorMessage = "Error occurred")

    suspend fun getFilterEventsCount(filter: UserFilter): Result<Int> = safeApiCall({
        // If the preference was never written, current location counts as turned on.
        val isCurrentLocationOn = prefsDataSource.getPrefs().getBoolean("currentLocationTurnOnOff", true)
        val locations = userLocationsDao.getAllLocationsList()

        // The filter is turned into the same input type the recommendation requests use, built
        // with the stored locations and the location toggle.
        val createUserFilterInput = filter.createUserFilterInput(0, 5, locations, isCurrentLocationOn)

        val response = userApi.getUserRecommendationCountAsync(createUserFilterInput).await()
        val value = response.body()

        if(response.isSuccessful && value != null) {
            Result.Success(value)
        } else {
            Result.Error(IOException("Error occurred during getting filter events count"))
        }
    }, errorMessage = "Error occurred")

    suspend fun getPhotoUrl(photo: String): Result<PhotoSignedURL> = safeApiCall({
        // The cache is read on the main thread; a null result counts as a miss.
        val photoUrl = withContext(Dispatchers.Main) {
            cachePhotoUrl(photo)
        }

        // On a cache hit the method returns at once and makes no network request.
        photoUrl?.let {photoUrl ->
            Result.Success(photoUrl)
        } ?: run {
            val response = userApi.getPhotosUrlAsync(photo).await()
            val urlResponse = response.body()

            when {
                response.isSuccessful && urlResponse != null -> {
                    // Only successful responses are written to the cache, on the main thread like
                    // the read, so a failed lookup is tried again on the next call.
                    withContext(Dispatchers.Main) {
                        PhotoUrlCacheContinuation(photo, urlResponse)()
                    }

                    Result.Success(urlResponse)
                }
                else -> {
                    Result.Error(IOException("Error occurred during getting photo url"))
                }
            }
        }
    }, errorMessage = "Error occurred")

    suspend fun getPopularSearches(): Result<List<Event>> = safeApiCall({
        // This is the number of popular searches requested from the server.
        val count = 10

        val response = eventsApi.getPopularSearchesAsync(count).await()
        val body = response.body()

        when {
            response.isSuccessful && body != null -> {
                Result.Success(body)
            }
            else -> {
                Result.Error(IOException("Error occurred during getting popular searches"))
            }
        }

    }, errorMessage = "Error occurred")

    suspend fun saveEventReview(eventId: Long, reviews: ArrayList<ReviewEntry>): Result<Any> = safeApiCall({
        val response = eventsApi.saveEventReviewAsync(eventId, reviews).await()

        if (response.isSuccessful) {
            Result.Success(true)
        } else {
            // The error message is only the HTTP code; the view model reads 406 from it.
            Result.Error(IOException(response.code().toString()))
        }
    }, errorMessage = "Error occurred")

    /**
     * This call is not wrapped in safeApiCall. It runs persistExperienceTypes on the IO dispatcher
     * and returns its Result as it is.
     */
    suspend fun saveExperienceTypes(experienceTypes: List<ExperienceType>): Result<*> =withContext(Dispatchers.IO) {
        persistExperienceTypes(experienceTypes)
    }

    suspend fun sendFavoriteExperiences(genres: List<Int>): Result<Unit> = safeApiCall({
        val response = userApi.sendFavoriteExperiencesAsync(genres).await()
        val value = response.body()

        when {
            // The body is declared as Unit, yet a null body is still treated as an error.
            response.isSuccessful && value != null -> {
                Result.Success(value)
            }
            else -> {
                Result.Error(IOException("Error occurred during sending user preferred genres"))
            }
        }

    }, errorMessage = "Error occurred")

    suspend fun getUnratedReviews(): Result<List<UnratedEvent>> = safeApiCall({
        val response = eventsApi.unratedReviewsAsync().await()
        val value = response.body()

        if(response.isSuccessful && value != null) {
            Result.Success(value)
        } else {
            Result.Error(IOException("Error occurred getting unrated events"))
        }
    }, errorMessage = "Error occurred")

    /**
     * This is not a suspend function, so the DAO write runs on the caller's thread;
     * getEventsForRadius calls it inside its API call block.
     */
    fun saveUpcomingEventsRadius(name: String, lat: Double, lng: Double, eventsRadiusItems: List<UpcomingEventsRadius>) {

        // The TypeToken keeps the generic List element type, which Gson would otherwise lose to
        // erasure when serializing.
        val listType = object : TypeToken<List<UpcomingEventsRadius>>() {}.type
        val objectToSave = Gson().toJson(eventsRadiusItems, listType)

        // The serialized list is stored together with the place name and coordinates on the
        // current location entry.
        userLocationsDao.updateCurrentLocation(name, lat, lng, objectToSave)

    }

    /**
     * Deletes the calendar entries that match the event date; true when there were any.
     */
    suspend fun removeEventFromCalendar(selectedEventDate: EventDate, resolver: ContentResolver?): Boolean =
        withContext(Dispatchers.IO) {
            // With a null resolver the lookup returns an empty list, so nothing is deleted and the
            // result is false.
            val ids = findCalendarEventIds(selectedEventDate, resolver)
            // Each matching row is deleted through its own id-suffixed Events URI, so only the
            // matched rows are removed.
            ids.forEach { resolver?.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, it), null, null) }
            ids.isNotEmpty()
        }

        // ids of calendar entries matching the event date's location, start and end
        fun findCalendarEventIds(selectedEventDate: EventDate, resolver: ContentResolver?) : ArrayList<Long> {

            // This list stays empty when the resolver or the query result is null.
            val list = ArrayList<Long>()

            // Only column index 0 is read below, so _ID must stay first in this projection.
            val projection = arrayOf(
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.EventsEntity.DTSTART,
                CalendarContract.EventsEntity.DTEND
            )

            // The location, start and end must all match exactly, and rows the provider marks as
            // deleted are excluded.
            val selection = "((${CalendarContract.Events.EVENT_LOCATION} = ?) AND (${CalendarContract.EventsEntity.DTSTART} = ?) AND (${CalendarContract.EventsEntity.DTEND} = ?) AND ( ${CalendarContract.Events.DELETED} != 1 ))"
            // The order must follow the placeholders: city, start, end. Date(x).time gives back x,
            // so a startDate of 5000 is passed as "5000".
            val selectionArgs = arrayOf(selectedEventDate.city, Date(selectedEventDate.startDate).time.toString(), Date(selectedEventDate.endDate).time.toString())

            // Each row's _ID is collected in cursor order.
            resolver?.query(CalendarContract.Events.CONTENT_URI, projection, selection, selectionArgs, null)?.apply {
                while (moveToNext()) {
                    list.add(getLong(0))
                }

                // The cursor is closed once every row has been read.
                close()
            }

            return list
        }
}
