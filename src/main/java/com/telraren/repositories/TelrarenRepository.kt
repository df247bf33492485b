/*
 * Wraps the user, resources and events network APIs and a local bag table behind one repository.
 * Most suspend methods await a single API call inside safeApiCall and turn it into a Result. A
 * call yields Success only when the response is successful and, unless it is a status-only call,
 * also has a body; every other outcome becomes an IOException error. The @MainThread paged methods
 * each connect a data source factory to LivePagedListBuilder and return a Listing with refresh and
 * retry lambdas. The bag methods branch on SecurePrefsDataSource.isLoggedIn(), using the server
 * when logged in and the DAO on Dispatchers.IO otherwise. Most of them write the resulting bag
 * size under "PREFS_KEY_BAG_COUNT", so that stored count follows the latest bag read or change.
 */
package com.telraren.repositories

import analytics3.AnalyticsLogger
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder
import app.common.result.ApiFactory
import app.common.result.Result
import app.roadmap.RoadMapDataSourceFactory
import app.checkout.model.BagStatus
import app.checkout.model.CheckoutPaymentRequest
import app.checkout.model.CheckoutTerms
import app.checkout.model.LiteUpdatedPackage
import coins.history.model.CoinHistory
import com.telraren.checkout.model.BagTicketLite
import com.telraren.datasource.PrefsDataSource
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.home.Listing
import com.telraren.events.model.BuyFor
import com.telraren.events.model.EventLite
import com.telraren.events.model.EventTicket
import com.telraren.events.model.IpLocation
import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.model.UserLocation
import com.telraren.models.PaymentStartResponse
import com.telraren.ui.onboarding.repository.AccountRepository
import com.google.gson.Gson
import contacts.Contact
import contacts.ContactsDetailsResponse
import contacts.FriendInvite
import app.events.dao.BagEventTicketDao
import app.exchange.CoinsExchange
import app.exchange.PayWithNewCardData
import app.viewmodel.WalletHistoryDataSourceFactory
import app.wallet.history.HistoryAdapter
import com.telraren.roadmap.model.UserActivity
import com.telraren.wallet.tickets.adapters.WalletOrdersAdapter
import com.telraren.events.model.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notifications.NotificationHistoryDataSourceFactory
import app.tickets.IndividualInvoice
import app.tickets.LegalPersonInvoice
import app.tickets.WalletOrder
import paging.ActivitiesBoundaryCallback
import paging.HistoryBoundaryCallback
import paging.NotificationBoundaryCallback
import paging.PurchasesBoundaryCallback
import paging.SearchBoundaryCallback
import points.CardPurchaseRequest
import points.StarPointsBalance
import points.StarPointsConversionRequest
import app.ranking.RankedUser
import app.model.RoadMap
import app.model.RoadMapUser
import events.search.SearchDataSourceFactory
import app.ticket.model.BagTickets
import app.ticket.model.PayWithCardBody
import app.ticket.model.PaymentResponse
import app.wallet.tickets.WalletTicketsDataSourceFactory
import java.io.IOException
import java.util.UUID

/**
 * Holds the three API clients for its whole lifetime. The DAO serves only the logged-out bag.
 * prefsDataSource stores the bag count. analyticsLogger is used by addTicketToBag and is passed
 * into the search factory.
 */
class TelrarenRepository(
    private val userBagDao: BagEventTicketDao,
    internal val prefsDataSource: PrefsDataSource,
    internal val analyticsLogger: AnalyticsLogger
) :
    BaseRepository() {

    /**
     * The resources API is used only by getIpLocation.
     */
    private val resourcesApi = ApiFactory.createResourcesApi()
    /**
     * The user API is internal, so other code in the module can reach it directly; nearly every
     * call here goes through it.
     */
    internal val userApi = ApiFactory.createUserApi()
    /**
     * The events API is used only by the purchases paging factory. searchPaged builds its own
     * events API instead.
     */
    private val eventsApi = ApiFactory.createEventsApi()

    /**
     * Must be assigned before getUserPurchases(scope) runs. That method reads the property to
     * build its factory, and reading a lateinit property before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountRepository: AccountRepository

    /** prefsDataSource under the name the event details loader reads it by. */
    val preferences: PrefsDataSource get() = prefsDataSource

    /**
     * Builds a LiveData paged list of wallet purchases. It also exposes the first-load state and
     * the next-page state separately, refresh and retry lambdas, and an emptyState flag fed by
     * PurchasesBoundaryCallback. It must run on the main thread, as LivePagedListBuilder setup is
     * annotated.
     */
    @MainThread
    fun getUserPurchases(scope: CoroutineScope): Listing<WalletOrdersAdapter.TicketsListItem> {

        // The lambda lets the factory resolve image fields through loadPhotoUrl without holding a
        // reference to the repository's API.
        val userPurchasesDataSourceFactory =
            WalletTicketsDataSourceFactory(
                scope,
                accountRepository,
                userApi,
                eventsApi,
                { imageField: String -> loadPhotoUrl(imageField) }
            )

        // PurchasesBoundaryCallback writes into this LiveData, and it is returned unchanged as
        // emptyState, so the UI reads the same object the callback writes.
        val boundaryCallback = MutableLiveData<Boolean>()

        // The initial load hint equals the page size, so the first request asks for 10 items like
        // every later page. Loading starts from key 0.
        val livePagedList =
            LivePagedListBuilder(
                userPurchasesDataSourceFactory,
                Config(pageSize = 10, initialLoadSizeHint = 10)
            )
                .setBoundaryCallback(PurchasesBoundaryCallback(boundaryCallback))
                .setInitialLoadKey(0)
                .build()

        // switchMap follows whichever source sourceLiveData currently holds. After an invalidate,
        // when a new source is emitted, refreshState re-subscribes to that source's initialState
        // instead of staying on the old one.
        val refreshState =
            userPurchasesDataSourceFactory.sourceLiveData.switchMap { it.initialState }

        // Same re-subscription as refreshState, but tracking the current source's networkState,
        // which covers loads after the first page.
        val networkState =
            userPurchasesDataSourceFactory.sourceLiveData.switchMap { it.networkState }

        // Invalidating makes Paging ask the factory for a fresh source and reload from the start.
        // The call does nothing if no source has been created yet (value is null).
        val refresh: () -> Unit = {
            userPurchasesDataSourceFactory.sourceLiveData.value?.invalidate()
        }

        // Retry first tries to resume the failed load and falls back to a full reload. It does
        // nothing when no source exists yet.
        val retry: () -> Unit = {
            userPurchasesDataSourceFactory.sourceLiveData.value?.let {
                // A non-null retryCallback on the current source means a load failed and can be
                // repeated, so the factory re-runs the fetch instead of discarding the loaded
                // pages.
                if (it.retryCallback != null) {
                    userPurchasesDataSourceFactory.retryUserPurchasesFetching()
                } else {
                    // With nothing pending, retry acts like refresh and reloads from key 0.
                    it.invalidate()
                }
            }
        }

        return Listing(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = refresh,
            retry = retry,
            emptyState = boundaryCallback
        )
    }

    /**
     * Non-paged overload that fetches every purchase in one call. A 2xx reply with a null body
     * still ends as Result.Error, as does any non-2xx reply.
     */
    suspend fun getUserPurchases(): Result<List<WalletOrder>> =
        safeApiCall("Failed to retrieve user Purchases") {
            userApi.getUserPurchasesAsync().await().let { response ->
                response.body()?.let { orders ->
                    if (response.isSuccessful) {
                        Result.Success(orders)
                    } else {
                        Result.Error(IOException("Failed to retrieve user Purchases"))
                    }
                } ?: Result.Error(IOException("Failed to retrieve user Purchases"))
            }
        }

    /**
     * Same wiring as getUserPurchases, over notification history. The star projection in the
     * return type means callers cannot tell the item type statically. Next-page state comes from
     * the source's pageState.
     */
    @MainThread
    fun getNotificationHistory(scope: CoroutineScope): Listing<*> {

        // The factory needs only the scope and userApi, so, unlike the purchases list, no image
        // lookup is passed in.
        val notificationHistoryDataSourceFactory: NotificationHistoryDataSourceFactory =
            NotificationHistoryDataSourceFactory(scope, userApi)

        val boundaryCallback = MutableLiveData<Boolean>()

        val livePagedList =
            LivePagedListBuilder(
                notificationHistoryDataSourceFactory,
                Config(pageSize = 10, initialLoadSizeHint = 10)
            )
                .setBoundaryCallback(NotificationBoundaryCallback(boundaryCallback))
                .setInitialLoadKey(0)
                .build()

        val refreshState =
            notificationHistoryDataSourceFactory.sourceLiveData.switchMap { it.initialState }

        val networkState =
            notificationHistoryDataSourceFactory.sourceLiveData.switchMap { it.pageState }

        val refresh: () -> Unit = {
            notificationHistoryDataSourceFactory.sourceLiveData.value?.invalidate()
        }

        val retry: () -> Unit = {
            notificationHistoryDataSourceFactory.sourceLiveData.value?.let {
                if (it.retryAction != null) {
                    // Builds a ClearNotificationHistoryRetry around the factory and invokes it at
                    // once. This is the resume path, taken only when the current source holds a
                    // retryAction.
                    ClearNotificationHistoryRetry(notificationHistoryDataSourceFactory)()
                } else {
                    it.invalidate()
                }
            }
        }


        return Listing(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = refresh,
            retry = retry,
            emptyState = boundaryCallback
        )
    }

    /**
     * Builds a paged search over query, location and category; location and category may be null
     * and are passed to the factory as given. The factory is returned with the Listing so the
     * caller keeps a handle on the exact factory feeding this list.
     */
    @MainThread
    fun searchPaged(
        query: String,
        location: String?,
        category: String?,
        scope: CoroutineScope
    ): Pair<
            SearchDataSourceFactory,
            Listing<Event>
            > {

        // A new events API is created for each search here, rather than reusing the eventsApi
        // field. The analytics logger is passed so the factory can log searches.
        val searchDataSourceFactory =
            SearchDataSourceFactory(
                query,
                location,
                category,
                scope,
                ApiFactory.createEventsApi(),
                analyticsLogger
            )

        val boundaryCallback = MutableLiveData<Boolean>()

        val livePagedList =
            LivePagedListBuilder(
                searchDataSourceFactory,
                Config(pageSize = 10, initialLoadSizeHint = 10)
            )
                .setBoundaryCallback(SearchBoundaryCallback(boundaryCallback))
                .setInitialLoadKey(0)
                .build()

        // The first-load state follows the current search source. Next-page state comes from
        // afterState below.
        val refreshState =
            searchDataSourceFactory.sourceLiveData.switchMap { it.initialState }

        val networkState =
            searchDataSourceFactory.sourceLiveData.switchMap { it.afterState }

        val refresh: () -> Unit = {
            searchDataSourceFactory.sourceLiveData.value?.invalidate()
        }

        val retry: () -> Unit = {
            searchDataSourceFactory.sourceLiveData.value?.let {
                // A pending retryAction on the source sends retry through ClearSearchRetry.
                // Without one, the whole search reloads.
                if (it.retryAction != null) {
                    ClearSearchRetry(searchDataSourceFactory)()
                } else {
                    it.invalidate()
                }
            }
            Unit
        }

        val listing = Listing(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = refresh,
            retry = retry,
            emptyState = boundaryCallback
        )

        return Pair(searchDataSourceFactory, listing)
    }

    /**
     * Paged user activities for the roadmap screen. type may be null and is handed to the factory
     * unchanged. The explicit <Int, UserActivity> arguments fix the page key as Int.
     */
    @MainThread
    fun getUserActivitiesPaged(scope: CoroutineScope, type: RoadMapUser?): Listing<UserActivity> {

        val roadMapDataSourceFactory: RoadMapDataSourceFactory =
            RoadMapDataSourceFactory(scope, userApi, type)

        val boundaryCallback = MutableLiveData<Boolean>()

        val livePagedList =
            LivePagedListBuilder<Int, UserActivity>(
                roadMapDataSourceFactory,
                Config(pageSize = 10, initialLoadSizeHint = 10)
            )
                .setBoundaryCallback(ActivitiesBoundaryCallback(boundaryCallback))
                .setInitialLoadKey(0)
                .build()

        val refreshState =
            roadMapDataSourceFactory.sourceLiveData.switchMap { it.initialState }

        // Next-page state for this list is the source's loadMoreState.
        val networkState =
            roadMapDataSourceFactory.sourceLiveData.switchMap { it.loadMoreState }

        val refresh: () -> Unit = {
            roadMapDataSourceFactory.sourceLiveData.value?.invalidate()
        }

        val retry: () -> Unit = {
            roadMapDataSourceFactory.sourceLiveData.value?.let {
                // For this source the pending-retry marker is pendingRetry. When it is set,
                // ClearUserActivitiesRetry handles the retry; otherwise the list is invalidated.
                if (it.pendingRetry != null) {
                    ClearUserActivitiesRetry(roadMapDataSourceFactory)()
                } else {
                    it.invalidate()
                }
            }
        }


        return Listing(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = refresh,
            retry = retry,
            emptyState = boundaryCallback
        )
    }

    /**
     * loadPhotoUrl is handed to the factory so history entries can resolve their image fields
     * into PhotoKeyMemoryCache, where the rows read them.
     */
    @MainThread
    fun getUserHistoryPaged(scope: CoroutineScope): Listing<HistoryAdapter.HistoryListItem> {

        // The history factory takes userApi and the same loadPhotoUrl lambda as purchases, but no
        // account repository or events API.
        val dataSourceFactory =
            WalletHistoryDataSourceFactory(
                scope,
                userApi,
                { imageField: String -> loadPhotoUrl(imageField) }
            )

        val boundaryCallback = MutableLiveData<Boolean>()

        val livePagedList =
            LivePagedListBuilder<Int, HistoryAdapter.HistoryListItem>(
                dataSourceFactory,
                Config(pageSize = 10, initialLoadSizeHint = 10)
            )
                .setBoundaryCallback(HistoryBoundaryCallback(boundaryCallback))
                .setInitialLoadKey(0)
                .build()

        // In this source the first-load state is named refreshState and the next-page state
        // appendState.
        val refreshState =
            dataSourceFactory.sourceLiveData.switchMap { it.refreshState }

        val networkState =
            dataSourceFactory.sourceLiveData.switchMap { it.appendState }

        val refresh: () -> Unit = {
            dataSourceFactory.sourceLiveData.value?.invalidate()
        }

        val retry: () -> Unit = {
            dataSourceFactory.sourceLiveData.value?.let {
                if (it.retryAction != null) {
                    // A non-null retryAction routes the retry through ClearUserHistoryRetry;
                    // without one the history is reloaded from key 0.
                    ClearUserHistoryRetry(dataSourceFactory)()
                } else {
                    it.invalidate()
                }
            }
        }


        return Listing(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = refresh,
            retry = retry,
            emptyState = boundaryCallback
        )
    }

    /**
     * Fetches one page of coin history. The page size is fixed at 20 here, while the paged lists
     * above use 10. A null body fails even on a 2xx reply.
     */
    suspend fun getCoinsHistory(
        page: Int
    ): Result<CoinHistory> =
        safeApiCall("Failed to retrieve user history") {
            userApi.getCoinsHistoryAsync(page, 20).await().let { response ->
                response.body()?.let { coinHistory ->
                    if (response.isSuccessful) {
                        Result.Success(coinHistory)
                    } else {
                        Result.Error(IOException("Failed to retrieve user history"))
                    }
                } ?: Result.Error(IOException("Failed to retrieve user history"))
            }
        }

    /**
     * Fetches the ranking list in one call with no paging. Success needs both a 2xx reply and a
     * body.
     */
    suspend fun getRankings(): Result<List<RankedUser>> =
        safeApiCall("Failed to retrieve rankings") {
            userApi.getRankingAsync().await().let { response ->
                response.body()?.let { rankedUsers ->
                    if (response.isSuccessful) {
                        Result.Success(rankedUsers)
                    } else {
                        Result.Error(IOException("Failed to retrieve rankings"))
                    }
                } ?: Result.Error(IOException("Failed to retrieve rankings"))
            }
        }

    /**
     * Returns the user's coin balance. A logged-out user gets Success(0) without any network call.
     */
    suspend fun getUserCoins(): Result<Int> {
        with(SecurePrefsDataSource) {
            // Login state is read from SecurePrefsDataSource on every call, so a login between two
            // calls changes the branch taken.
            return if (SecurePrefsDataSource.isLoggedIn()) {
                safeApiCall("Error occurred") {
                    userApi.getUserCoinsAsync().await().let { response ->
                        response.body()?.let { coins ->
                            if (response.isSuccessful) {
                                Result.Success(coins)
                            } else {
                                Result.Error(IOException("Error occurred during getting user coins"))
                            }
                        } ?: Result.Error(IOException("Error occurred during getting user coins"))
                    }
                }
            } else {
                // Zero here means "not logged in" as well as "no coins"; callers cannot tell the
                // two apart from the Result.
                Result.Success(0)
            }
        }
    }

    /**
     * Loads the roadmap in one request. Success needs a 2xx reply and a non-null body.
     */
    suspend fun getRoadmap(): Result<RoadMap> =
        safeApiCall("Failed to retrieve user roadmap") {
            userApi.getRoadmapAsync().await().let { response ->
                response.body()?.let { user ->
                    if (response.isSuccessful) {
                        Result.Success(user)
                    } else {
                        Result.Error(IOException("Failed to retrieve user roadmap"))
                    }
                } ?: Result.Error(IOException("Failed to retrieve user roadmap"))
            }
        }

    /**
     * Fetches the unused-coin count. A null body or non-2xx reply gives an error with the same
     * message.
     */
    suspend fun getUnusedCoins(): Result<Int> =
        safeApiCall("Failed to retrieve coins") {
            userApi.getUnusedCoinsAsync().await().let { response ->
                response.body()?.let { unusedCoins ->
                    if (response.isSuccessful) {
                        Result.Success(unusedCoins)
                    } else {
                        Result.Error(IOException("Failed to retrieve coins"))
                    }
                } ?: Result.Error(IOException("Failed to retrieve coins"))
            }
        }

    /**
     * Loads one page of the wishlist with the page size fixed at 10. The return type is inferred
     * from the Result built inside.
     */
    suspend fun getWishList(page: Int) =
        safeApiCall("Failed to retrieve WishList") {
            userApi.getUserFavoriteAsync(
                page, 10
            ).await().let { response ->
                response.body()?.let { eventLite ->
                    if (response.isSuccessful) {
                        Result.Success(eventLite)
                    } else {
                        Result.Error(IOException("Failed to retrieve WishList"))
                    }
                } ?: Result.Error(IOException("Failed to retrieve WishList"))
            }
        }

    /**
     * Sends the invite list in one request. The Result carries only true, or an IOException for
     * any non-2xx reply.
     */
    suspend fun inviteFriends(fbIds: ArrayList<FriendInvite>): Result<Boolean> =
        safeApiCall("Error occurred") {
            userApi.inviteFriendAsync(
                fbIds
            ).await().let { response ->
                // The reply has no body, so only the status decides.
                if (response.isSuccessful) {
                    Result.Success(true)
                } else {
                    Result.Error(IOException("Failed to invite friends"))
                }
            }
        }

    /**
     * The API receives senderName first and spentCoins second, the reverse of this method's
     * parameter order. The return type is inferred from the body type.
     */
    suspend fun sendCoinsToFriend(
        spentCoins: Int,
        senderName: String
    ) =
        safeApiCall("Failed to send coins") {
            userApi.sendCoinsToFriendsAsync(
                senderName,
                spentCoins
            ).await().let { response ->
                response.body()?.let { sendCoinsSuccess ->
                    if (response.isSuccessful) {
                        Result.Success(sendCoinsSuccess)
                    } else {
                        Result.Error(IOException("Failed to send Coins"))
                    }
                } ?: Result.Error(IOException("Failed to send coins"))
            }
        }

    /**
     * Loads the loyalty balance for the given userId. A null body fails regardless of status.
     */
    suspend fun getStarPoints(userId: String): Result<StarPointsBalance> =
        safeApiCall("Failed to retrieve Loyalty Balance") {
            userApi.getStarPointsBalanceAsync(userId).await().let { response ->
                response.body()?.let { starPointsBalance ->
                    if (response.isSuccessful) {
                        Result.Success(starPointsBalance)
                    } else {
                        Result.Error(IOException("Failed to retrieve Loyalty Balance"))
                    }
                } ?: Result.Error(IOException("Failed to retrieve Loyalty Balance"))
            }
        }

    /**
     * Starts a coin purchase and returns the server's PaymentStartResponse. No local state changes
     * here.
     */
    suspend fun buyCoins(cardPurchaseRequest: CardPurchaseRequest): Result<PaymentStartResponse> =
        safeApiCall("Failed to place purchase request") {
            userApi.purchaseCoinsAsync(cardPurchaseRequest).await().let { response ->
                response.body()?.let { buyCoinsPlaceOrder ->
                    if (response.isSuccessful) {
                        Result.Success(buyCoinsPlaceOrder)
                    } else {
                        Result.Error(IOException("Failed to place purchase request"))
                    }
                } ?: Result.Error(IOException("Failed to place purchase request"))
            }
        }

    /**
     * Confirms the order with the given number. Success carries whatever body the server returns,
     * and a null body counts as failure.
     */
    suspend fun confirmOrderComplete(orderNumber: String) =
        safeApiCall("Order was not confirmed") {
            userApi.confirmOrderCompleteAsync(orderNumber).await().let { response ->
                response.body()?.let { orderCompleted ->
                    if (response.isSuccessful) {
                        Result.Success(orderCompleted)
                    } else {
                        Result.Error(IOException("Order was not confirmed"))
                    }
                } ?: Result.Error(IOException("Order was not confirmed"))
            }
        }

    /**
     * Wraps the values as StarPointsConversionRequest(starCardId, amount), with the card id first
     * even though amount comes first in this method's parameters.
     */
    suspend fun convertStarPointsToCoins(amount: Int, starCardId: String) =
        safeApiCall("Conversion failed") {
            userApi.convertStarPointsToCoinsAsync(
                StarPointsConversionRequest(starCardId, amount)
            ).await().let { response ->
                response.body()?.let { starPointsConverted ->
                    if (response.isSuccessful) {
                        Result.Success(starPointsConverted)
                    } else {
                        Result.Error(IOException("Conversion failed"))
                    }
                }
                    ?: Result.Error(IOException("Conversion failed"))
            }
        }

    /**
     * Asks the server each time (PhotoKeyMemoryCache keeps what it returns); the purchases and
     * history paging factories get loadPhotoUrl, which caches.
     */
    suspend fun getPhotoUrl(imageField: String): Result<PhotoSignedURL> =
        safeApiCall("Error occurred") {
            // Passes imageField straight to the API and returns the signed URL object from the
            // body.
            userApi.getPhotosUrlAsync(imageField).await().let { response ->
                response.body()?.let { photoUrl ->
                    if (response.isSuccessful) {
                        Result.Success(photoUrl)
                    } else {
                        Result.Error(IOException("Error occurred"))
                    }
                } ?: Result.Error(IOException("Error occurred"))
            }
        }

    suspend fun getIpLocation(): Result<IpLocation> =
        safeApiCall("Error occurred") {
            // The only call made through resourcesApi. The user does not need to be logged in for
            // this lookup.
            resourcesApi.getIpLocationAsync().await().let { response ->
                response.body()?.let { geoLocation ->
                    if (response.isSuccessful) {
                        Result.Success(geoLocation)
                    } else {
                        Result.Error(IOException("Error occurred during getting geo location"))
                    }
                } ?: Result.Error(IOException("Error occurred during getting geo location"))
            }
        }

    /**
     * Fetches the location stored for the user. A null body or non-2xx reply gives an error.
     */
    suspend fun getUserLocation(): Result<UserLocation> =
        safeApiCall("Failed to retrieve user location") {
            userApi.getUserLocationAsync().await().let { response ->
                response.body()?.let { location ->
                    if (response.isSuccessful) {
                        Result.Success(location)
                    } else {
                        Result.Error(IOException("Failed to retrieve user location"))
                    }
                } ?: Result.Error(IOException("Failed to retrieve user location"))
            }
        }

    /**
     * Fetches the current coin exchange rate. Success requires both a 2xx reply and a body.
     */
    suspend fun getCoinsExchangeRate(): Result<CoinsExchange> =
        safeApiCall("Error occurred") {
            userApi.getCoinsExchangeRateAsync().await().let { response ->
                response.body()?.let { coinsExchange ->
                    if (response.isSuccessful) {
                        Result.Success(coinsExchange)
                    } else {
                        Result.Error(IOException("Error occurred during getting coins exchange rate"))
                    }
                } ?: Result.Error(IOException("Error occurred during getting coins exchange rate"))
            }
        }

    /**
     * The count is sent as text, so 25 goes out as "25". Despite the Async suffix, this method
     * suspends until the reply arrives.
     */
    suspend fun sendUsedCoinsAsync(usedCoins: Int): Result<Boolean> = safeApiCall("Error occurred") {
        // The reply has no body, so only the status decides.
        userApi.sendUsedCoinsAsync(usedCoins.toString()).await().let { response ->
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }
    }

    /**
     * Adds one bag entry per (name, mobile) pair in buyFor, all for the same ticket. Logged-in
     * users go through the server; others go to the local DAO. Either path returns BagTickets and
     * updates the stored bag count. An empty buyFor sends or inserts nothing new, but still
     * returns the current bag.
     */
    suspend fun addTicketToBag(
        ticket: EventTicket,
        buyFor: List<Pair<String, String>>
    ): Result<BagTickets> {

        with(SecurePrefsDataSource) {
            return if (SecurePrefsDataSource.isLoggedIn()) {
                // Each entry reuses ticket.id as packageId. eventId falls back to -1L when the
                // ticket has no event.
                val packages = mutableListOf<BagTicketLite>()
                buyFor.forEach { (name, mobile) ->
                    packages.add(
                        BagTicketLite(
                            packageId = ticket.id,
                            buyFor = name,
                            phone = mobile,
                            eventId = ticket.event?.id ?: -1L
                        )
                    )
                }
                // The API call happens only after every package is built, so one request carries
                // all the buyFor entries.
                safeApiCall("Error occurred") {
                    val response = userApi.addToBagAsync(packages).await()
                    val bagTickets = response.body()
                    // A successful reply with a null body falls through to the error branch, and
                    // no count or analytics are written.
                    if (response.isSuccessful && bagTickets != null) {
                        // The stored count is the number of packages in the server's reply, i.e.
                        // the whole bag, not only the tickets just added.
                        prefsDataSource.putInt(bagTickets.packages.size, "PREFS_KEY_BAG_COUNT")

                        // For each sent entry, this takes the first reply package whose id equals
                        // its packageId. With two buyFor pairs for ticket 7, both entries find the
                        // same first package with id 7, so the list holds that package twice.
                        // Entries with no match are dropped.
                        val bugForTickets = packages.mapNotNull { buyForTicket ->
                            bagTickets.packages.find { ticket -> ticket.id == buyForTicket.packageId }
                        }

                        // Analytics are logged only on the success path, after the count is
                        // stored.
                        analyticsLogger.logTicketsAddedToBag(bugForTickets)

                        Result.Success(bagTickets)
                    } else {
                        Result.Error(IOException("Error occurred during sending user bag"))
                    }
                }
            } else {
                // Logged-out path: each pair becomes a copy of the ticket with localBagUuid 0L, a
                // fresh random UUID, and a BuyFor whose id is name.hashCode(). Two entries with
                // the same name therefore share a BuyFor id.
                val newUserBagTickets = mutableListOf<EventTicket>()
                buyFor.forEach { (name, mobile) ->
                    newUserBagTickets.add(
                        ticket.copy(
                            localBagUuid = 0L,
                            uuid = UUID.randomUUID().toString(),
                            buyFor = BuyFor(name.hashCode(), name, mobile)
                        )
                    )
                }
                // The insert, the read-back and the count write all run together on the IO
                // dispatcher. The stored count always matches the rows just read.
                val userBagTickets = withContext(Dispatchers.IO) {
                    userBagDao.insert(newUserBagTickets)
                    val userBagTickets = userBagDao.getAll()
                    // A null from getAll stores a count of 0.
                    prefsDataSource.putInt(userBagTickets?.size ?: 0, "PREFS_KEY_BAG_COUNT")
                    return@withContext userBagTickets
                } ?: emptyList()
                // Returns the whole local bag after the insert, not only the new copies.
                Result.Success(BagTickets(userBagTickets))
            }
        }
    }

    /**
     * Sends prepared BagTicketLite entries straight to the server. Unlike addTicketToBag, there is
     * no login check, no bag-count update and no analytics.
     */
    suspend fun addTicketsToBag(newBagTickets: ArrayList<BagTicketLite>) =
        safeApiCall("Error occurred") {
            userApi.addToBagAsync(
                newBagTickets
            ).await().let { response ->
                response.body()?.let { bagTickets ->
                    if (response.isSuccessful) {
                        Result.Success(bagTickets)
                    } else {
                        Result.Error(IOException("Error occurred during adding ticket to bag"))
                    }
                } ?: Result.Error(IOException("Error occurred"))
            }
        }

    /**
     * Update who a bag ticket is bought for: locally if user not logged in,
     * otherwise on server
     */
    suspend fun updateTicketBuyFor(
        ticket: EventTicket,
        name: String,
        mobile: String
    ): Result<Boolean> {
        with(SecurePrefsDataSource) {
            return if (SecurePrefsDataSource.isLoggedIn()) {
                // Logged-in path: the server is addressed by ticket.uuid, and an empty string is
                // sent when uuid is null. Only the status decides the result.
                safeApiCall("Error occurred") {
                    val response =
                        userApi.updateBagAsync(
                            LiteUpdatedPackage(
                                ticket.uuid ?: "",
                                name,
                                mobile
                            )
                        ).await()
                    if (response.isSuccessful) {
                        Result.Success(true)
                    } else {
                        Result.Error(IOException("Error occurred during sending user bag"))
                    }
                }
            } else {
                // Logged-out path: the new BuyFor is serialized to JSON with Gson and written into
                // the row matched by localBagUuid. Its id is again name.hashCode().
                withContext(Dispatchers.IO) {
                    val buyFor = BuyFor(
                        id = name.hashCode(),
                        name = name,
                        phone = mobile
                    )
                    val serializedBuyFor = Gson().toJson(buyFor)
                    userBagDao.updateBuyFor(ticket.localBagUuid, serializedBuyFor)
                }
                // Returns true once the DAO call has completed; the DAO call's result is not
                // checked.
                Result.Success(true)
            }
        }
    }

    /**
     * Sends the checkout request and judges only the status, so any body is ignored.
     */
    suspend fun sendCheckoutDetails(checkoutPaymentRequest: CheckoutPaymentRequest): Result<Boolean> =
        safeApiCall("Error occurred") {
            userApi.sendCheckoutDetailsAsync(
                checkoutPaymentRequest
            ).await().let { response ->
                if (response.isSuccessful) {
                    Result.Success(true)
                } else {
                    Result.Error(IOException("Error occurred during sending checkout details"))
                }
            }
        }

    /**
     * Loads the checkout terms. A null body is an error even on 2xx.
     */
    suspend fun getCheckoutTerms(): Result<CheckoutTerms> =
        safeApiCall("Error occurred") {

            userApi.getCheckoutTermsAsync().await().let { response ->
                response.body()?.let { checkoutTerms ->
                    if (response.isSuccessful) {
                        Result.Success(checkoutTerms)
                    } else {
                        Result.Error(IOException("Error occurred during getting checkout terms"))
                    }
                } ?: Result.Error(IOException("Error occurred during getting checkout terms"))
            }
        }

    /**
     * Uploads the contact list. Any 2xx counts as success and the body is not read.
     */
    suspend fun registerContacts(contacts: ArrayList<Contact>): Result<Boolean> =
        safeApiCall("Error occurred") {
            userApi.registerContactsAsync(
                contacts
            ).await().let { response ->
                if (response.isSuccessful) {
                    Result.Success(true)
                } else {
                    Result.Error(IOException("Error occurred registering contacts"))
                }
            }
        }

    /**
     * contactId and phone are both nullable and forwarded unchanged, so the API receives whichever
     * of them the caller supplied.
     */
    suspend fun getContactsDetails(contactId: Long?, phone: String?): Result<ContactsDetailsResponse> =
        safeApiCall("Error occurred") {

            userApi.getContactsDetailsAsync(
                contactId, phone
            ).await().let { response ->
                response.body()?.let { contactsDetails ->
                    if (response.isSuccessful) {
                        Result.Success(contactsDetails)
                    } else {
                        Result.Error(IOException("Error occurred during getting contact details"))
                    }
                } ?: Result.Error(IOException("Error occurred"))
            }
        }

    /**
     * Only ticket uuids are sent, and tickets without one are dropped. Three tickets with one null
     * uuid send two ids with the order number.
     */
    suspend fun payWithCard(orderNumber: String, packages: ArrayList<EventTicket>) = safeApiCall("Error occurred") {
        userApi.payWithCardAsync(
            PayWithCardBody(orderNumber, packages.mapNotNull { it.uuid })
        ).await().let { response ->
            response.body()?.let { paymentSuccess ->
                if (response.isSuccessful) {
                    Result.Success(paymentSuccess)
                } else {
                    Result.Error(IOException("Error occurred during payment with card"))
                }
            } ?: Result.Error(IOException("Error occurred"))
        }
    }

    /**
     * Sends only cardData. Success needs a 2xx reply and a PaymentResponse body.
     */
    suspend fun payWithNewCard(cardData: PayWithNewCardData, packages: ArrayList<EventTicket>) =
        safeApiCall("Error occurred") {
            userApi.payWithNewCardAsync(
                cardData
            ).await().let {
                it.body()?.let { paymentResponse ->
                    if (it.isSuccessful) {
                        Result.Success(paymentResponse)
                    } else {
                        Result.Error(IOException("Error occurred during payment with new card"))
                    }
                } ?: Result.Error(IOException("Error occurred"))
            }
        }

    /**
     * Pays with coins for the tickets' uuids, skipping any null ones. The body becomes the
     * PaymentResponse.
     */
    suspend fun payWithCoins(packages: List<EventTicket>): Result<PaymentResponse> =
        safeApiCall("Error occurred") {
            userApi.payWithCoinsAsync(
                packages.mapNotNull { it.uuid }
            ).await().let { response ->
                response.body()?.let { paymentSuccess ->
                    if (response.isSuccessful) {
                        Result.Success(paymentSuccess)
                    } else {
                        Result.Error(IOException("Error occurred"))
                    }
                } ?: Result.Error(IOException("Error occurred"))
            }
        }

    /**
     * Requests checkout info for the non-null uuids of the given tickets. The return type is
     * inferred from the body.
     */
    suspend fun getCheckoutInfo(packages: ArrayList<EventTicket>) =
        safeApiCall("Error occurred") {
            userApi.getCheckoutInfoAsync(
                packages.mapNotNull { it.uuid }
            ).await().let { response ->
                response.body()?.let { checkoutEvent ->
                    if (response.isSuccessful) {
                        Result.Success(checkoutEvent)
                    } else {
                        Result.Error(IOException("Error occurred"))
                    }
                } ?: Result.Error(IOException("Error occurred"))
            }
        }

    /**
     * Reads the local table on the IO dispatcher with no login check and no count update. It
     * returns whatever getAll returns, including null.
     */
    suspend fun getLocalUserBag(): List<EventTicket>? = withContext(Dispatchers.IO) {
        userBagDao.getAll()
    }

    /**
     * Deletes every local bag row, then stores a count of 0, both on the IO dispatcher. The server
     * bag is not touched.
     */
    suspend fun clearLocalUserBag() = withContext(Dispatchers.IO) {
        userBagDao.deleteAll()
        prefsDataSource.putInt(0, "PREFS_KEY_BAG_COUNT")
    }

    /**
     * Get user bag, return local data if user not logged in,
     * otherwise return user bag from server
     */
    suspend fun getUserBag(): Result<List<EventTicket>> {
        with(SecurePrefsDataSource) {
            return if (SecurePrefsDataSource.isLoggedIn()) {
                safeApiCall("Error occurred") {
                    userApi.getBagAsync().await().let { response ->
                        response.body()?.let { bag ->
                            if (response.isSuccessful) {
                                // On a successful fetch the stored count becomes the server bag's
                                // size.
                                prefsDataSource.putInt(bag.size, "PREFS_KEY_BAG_COUNT")
                                Result.Success(bag)
                            } else {
                                Result.Error(IOException("Error occurred during getting user bag"))
                            }
                        } ?: Result.Error(IOException("Error occurred during getting user bag"))
                    }
                }
            } else {
                // Logged-out path: a null table read becomes an empty list, and its size (0) is
                // still written as the count.
                val userBagTickets = withContext(Dispatchers.IO) {
                    userBagDao.getAll()
                } ?: emptyList()
                prefsDataSource.putInt(userBagTickets.size, "PREFS_KEY_BAG_COUNT")
                return Result.Success(userBagTickets)
            }
        }

    }

    /**
     * Get user bag status, computed from local data if user not logged in,
     * otherwise returned by server
     */
    suspend fun getUserBagStatus(): Result<BagStatus> {
        with(SecurePrefsDataSource) {
            return if (SecurePrefsDataSource.isLoggedIn()) {
                safeApiCall("Error occurred") {
                    userApi.getBagStatusAsync().await().let { response ->
                        response.body()?.let { bag ->
                            if (response.isSuccessful) {
                                // The count comes from the server's BagStatus, not from a list
                                // size.
                                prefsDataSource.putInt(bag.count, "PREFS_KEY_BAG_COUNT")
                                Result.Success(bag)
                            } else {
                                Result.Error(IOException("Error occurred during getting user bag status"))
                            }
                        } ?: Result.Error(IOException("Error occurred during getting user bag status"))
                    }
                }
            } else {
                // The local count is the number of rows getAll returns, or 0 when it returns null.
                val count =
                    withContext(Dispatchers.IO) { userBagDao.getAll() }?.size ?: 0
                prefsDataSource.putInt(count, "PREFS_KEY_BAG_COUNT")
                // The local path always reports isRegistered as true.
                return Result.Success(BagStatus(count = count, isRegistered = true))
            }
        }

    }

    /**
     * Delete the given tickets from bag
     * If user is not logged in: remove them from local list
     * If user is logged in: call to BE only
     */
    suspend fun deleteTicketFromBag(tickets: List<EventTicket>): Result<BagStatus> {

        with(SecurePrefsDataSource) {

            return if (SecurePrefsDataSource.isLoggedIn()) {
                safeApiCall("Error occurred") {
                    // Tickets are identified to the server by uuid; tickets whose uuid is null are
                    // left out of the request.
                    userApi.deleteTicketAsync(tickets.mapNotNull {
                        it.uuid
                    }).await().let { response ->
                        response.body()?.let { bagStatus ->
                            if (response.isSuccessful) {
                                // The stored count is taken from the server's reply after the
                                // delete.
                                prefsDataSource.putInt(bagStatus.count, "PREFS_KEY_BAG_COUNT")
                                Result.Success(bagStatus)
                            } else {
                                Result.Error(IOException("Error occurred during deleting user bag"))
                            }
                        } ?: Result.Error(IOException("Error occurred during deleting user bag"))
                    }
                }
            } else {
                // Local path: rows are matched by each ticket's localBagUuid, not by uuid. After
                // deleting them, the remaining rows are read back and their count is stored.
                val userBagTickets = withContext(Dispatchers.IO) {
                    val uuids = mutableListOf<Long>()
                    tickets.forEach {
                        uuids.add(it.localBagUuid)
                    }
                    userBagDao.deleteByBagUuids(uuids)
                    val userBagTickets = userBagDao.getAll()
                    prefsDataSource.putInt(userBagTickets?.size ?: 0, "PREFS_KEY_BAG_COUNT")
                    return@withContext userBagTickets
                }
                // The returned count is the number of rows left after the delete, or 0 when the
                // read gives null.
                return Result.Success(
                    BagStatus(
                        count = userBagTickets?.size ?: 0,
                        isRegistered = true
                    )
                )
            }
        }
    }

    /**
     * Deletes by raw uuid strings on the server with no login check. The stored count is updated
     * from the reply, as in the logged-in path of deleteTicketFromBag.
     */
    suspend fun deleteTicketFromBagSeverOnly(uuids: List<String>): Result<BagStatus> =
        safeApiCall("Error occurred") {
            userApi.deleteTicketAsync(uuids).await().let { response ->
                response.body()?.let { bagStatus ->
                    if (response.isSuccessful) {
                        prefsDataSource.putInt(bagStatus.count, "PREFS_KEY_BAG_COUNT")
                        Result.Success(bagStatus)
                    } else {
                        Result.Error(IOException("Error occurred during deleting user bag"))
                    }
                } ?: Result.Error(IOException("Error occurred during deleting user bag"))
            }
        }

    /**
     * Asks the server whether the tickets with non-null uuids are still available. A null body
     * fails on any status.
     */
    suspend fun getCheckoutTicketsAvailability(packages: ArrayList<EventTicket>) =
        safeApiCall("Error occurred") {
            userApi.getCheckoutTicketsAvailabilityAsync(
                packages.mapNotNull { it.uuid }
            ).await().let { response ->
                response.body()?.let { checkoutTicketsAvailability ->
                    if (response.isSuccessful) {
                        Result.Success(checkoutTicketsAvailability)
                    } else {
                        Result.Error(IOException("Error occurred"))
                    }
                } ?: Result.Error(IOException("Error occurred"))
            }
        }

    /**
     * token is passed as the first API argument, ahead of the invoice data. Success carries the
     * returned body.
     */
    suspend fun requestIndividualInvoice(
        token: String,
        individualInvoice: IndividualInvoice
    ) = safeApiCall("Failed to request individual invoice") {
        userApi.requestIndividualInvoiceAsync(
            token,
            individualInvoice
        ).await().let { response ->
            response.body()?.let { invoiceRequested ->
                if (response.isSuccessful) {
                    Result.Success(invoiceRequested)
                } else {
                    Result.Error(IOException("Failed to request individual invoice"))
                }
            } ?: Result.Error(IOException("Failed to request individual invoice"))
        }
    }

    /**
     * Same shape as requestIndividualInvoice, but for a legal person's invoice. A null body or
     * non-2xx reply gives an error.
     */
    suspend fun requestLegalPersonInvoice(
        token: String,
        legalPersonInvoice: LegalPersonInvoice
    ) = safeApiCall("Failed to request legal person invoice") {
        userApi.requestLegalPersonInvoiceAsync(
            token,
            legalPersonInvoice
        ).await().let { response ->
            response.body()?.let { invoiceRequested ->
                if (response.isSuccessful) {
                    Result.Success(invoiceRequested)
                } else {
                    Result.Error(IOException("Failed to request legal person invoice"))
                }
            } ?: Result.Error(IOException("Failed to request legal person invoice"))
        }
    }

}
