/*
 * Pages the user's ticket purchases into a flat list of date headers and order rows for a Paging 2
 * list. loadInitial blocks on the active-review request and the first purchase page, then in a
 * coroutine resolves photo URLs, looks up the current username and builds rows with
 * convertWalletOrdersItems. loadAfter does the same for later pages using an enqueued request.
 * Both store totalPages in remainingPages, which limits later loads, and share seenDates so each
 * header appears once across pages until the next loadInitial. Failures post NetworkState errors
 * and set retryCallback to rerun the failed load; success clears it.
 */
package com.telraren.wallet.tickets

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.telraren.events.home.ErrorType
import com.telraren.events.home.NetworkState
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.repo.network.EventsApi
import com.telraren.extensions.setFriendsPhotosUrl
import com.telraren.repositories.network.UserApi
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.getUser
import com.telraren.wallet.tickets.adapters.WalletOrdersAdapter.TicketsListItem
import com.telraren.wallet.tickets.adapters.WalletOrdersAdapter.TicketsListItem.HeaderListItem
import com.telraren.wallet.tickets.adapters.WalletOrdersAdapter.TicketsListItem.OrderListItem
import app.wallet.tickets.TicketDescComparator
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.tickets.WalletOrder
import app.tickets.WalletOrdersContent
import org.joda.time.DateTime
import app.common.result.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WalletTicketsDataSource(
    private val scope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val userApi: UserApi,
    private val eventsApi: EventsApi,
    private val getPhotoUrl: suspend (key: String) -> Result<PhotoSignedURL>
    ) :
    PageKeyedDataSource<Int, TicketsListItem>() {

    /**
     * Set on each failure to rerun the same load with the same params and callback, and reset to
     * null once a page is delivered.
     */
    internal var retryCallback: (() -> Any)? = null
    /**
     * -1 until a page arrives, then holds the server's totalPages, not a count of pages left; e.g.
     * with totalPages 3, keys 1 and 2 load and key 3 returns early in loadAfter.
     */
    private var remainingPages = -1

    /**
     * Headers already emitted in this paging session, so an order whose header equals an earlier
     * one adds no second header, even on a later page.
     */
    private val seenDates = HashSet<HeaderListItem>()

    val networkState = MutableLiveData<NetworkState>()

    /**
     * Tracks only the first page: unsuccessful responses there are posted only here, while
     * exceptions go to both state streams.
     */
    val initialState = MutableLiveData<NetworkState>()

    /**
     * Fetched only in loadInitial, so later pages reuse the ids from the latest initial load; an
     * unsuccessful review response leaves it empty.
     */
    private var activeReviewIds: List<Long> = emptyList()

    private fun convertWalletOrdersItems(
        orders: List<WalletOrder>,
        currentUserDisplayName: String
    ): List<TicketsListItem> {
        val result = mutableListOf<TicketsListItem>()

        // Puts a buyer group holding a ticket whose boughtForId equals the given name ahead of one
        // that doesn't; comparing [for X] with [for me] returns 1, so [for me] sorts first, and
        // ties keep their order because sortedWith is stable.
        fun orders(eventsLeft: List<EventTicket>, eventsRight: List<EventTicket>): Int {
            val leftContainsUser = eventsLeft.any { it.boughtForId == currentUserDisplayName }
            val rightContainsUser = eventsRight.any { it.boughtForId == currentUserDisplayName }
            return if (rightContainsUser && !leftContainsUser) {
                1
            } else if (!rightContainsUser && leftContainsUser) {
                -1
            } else {
                // neither or both contain the current user
                0
            }
        }
        // Orders without events or without boughtBy are dropped after sorting and get neither a
        // header nor a row.
        val ordersCopy = orders.sortedWith(TicketDescComparator<WalletOrder>())
            .filter { it.events.isNotEmpty() && it.boughtBy != null }
        ordersCopy.forEach { order ->
            val headerItem = HeaderListItem(DateTime(order.purchaseTime))
            if (!seenDates.contains(headerItem)) {
                seenDates.add(headerItem)
                result.add(headerItem)
            }

            // ticketDescriptions maps each event's list of buyer groups to that event; the loop
            // below flattens it so each single buyer group maps to its event, in insertion order.
            val sortedTicketDescriptions: LinkedHashMap<List<EventTicket>, Event> = LinkedHashMap()
            val ticketDescriptions: LinkedHashMap<List<List<EventTicket>>, Event> = LinkedHashMap()
            order.events.forEach { event ->
                val ticketsGroupedByBuyer =
                    event.packages?.groupBy { ticket -> ticket.boughtFor }?.values?.sortedWith(
                        Comparator<List<EventTicket>>(
                            ::orders
                        )
                    ) ?: emptyList()
                // Events whose grouped lists are equal, such as two events with no packages, share
                // one key, so the later event replaces the earlier.
                ticketDescriptions[ticketsGroupedByBuyer] = event
            }

            // An event with no buyer groups adds nothing to sortedTicketDescriptions.
            ticketDescriptions.keys.forEach {
                it.forEach { tickets ->
                    ticketDescriptions[it]?.let { event ->
                        sortedTicketDescriptions[tickets] = event
                    }
                }
            }
            result.add(OrderListItem(order, sortedTicketDescriptions, activeReviewIds))
        }

        return result
    }

    /**
     * Each order gets its own coroutineScope, which returns only after its async children finish,
     * so orders run one after another and the returned deferreds are already complete; awaitAll on
     * them only gathers results.
     */
    private suspend fun fetchPhotoURLs(f: WalletOrdersContent): List<Deferred<Result<PhotoSignedURL>>> {
        val deffereds = mutableListOf<Deferred<Result<PhotoSignedURL>>>()
        f.content.forEach { o ->
            coroutineScope {
                // fetch the list of events' photo urls
                o.events.setFriendsPhotosUrl {
                    // Lookups for the events' friend photos go through the setFriendsPhotosUrl
                    // extension rather than the returned list.
                    getPhotoUrl(it)
                }
                // fetch the photos for each ticket
                o.events.forEach { e ->
                    e.packages?.forEach { t ->
                        t.boughtForPhotoKey?.mediumPhotoKey?.let { mediumPhotoKey ->
                            val deferred = async {
                                getPhotoUrl(mediumPhotoKey)
                            }
                            deffereds.add(deferred)

                        }
                    }
                }
            }
        }
        return deffereds
    }

    /**
     * An Error from getUser yields an empty string instead of failing the load.
     */
    private suspend fun getCurrentUsername(): String = withContext(Dispatchers.IO) {
        when (val userResult = withContext(Dispatchers.IO) { accountRepository.getUser(false) }) {
            is Result.Success -> userResult.data.username
            is Result.Error -> ""
        }
    }

    // initial request
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, TicketsListItem>
    ) {
        // Clearing seenDates here lets a refreshed list emit its headers again.
        initialState.postValue(NetworkState.running)
        seenDates.clear()

        try {
            // execute() blocks the calling thread; a failed review request doesn't stop the load.
            val eventsReviewResponse = eventsApi.activeEventReviews().execute()
            if (!eventsReviewResponse.isSuccessful) {
                activeReviewIds = emptyList()
            } else {
                activeReviewIds = eventsReviewResponse.body() ?: emptyList()
            }
            val res: Response<WalletOrdersContent> =
                userApi.getUserPurchasesAsync(0, params.requestedLoadSize).execute()
            val f = res.body()
            if (!res.isSuccessful || f == null) {
                retryCallback = { scope.launch(Dispatchers.IO) { loadInitial(params, callback) } }
                val error = "error code: ${res.code()}"
                initialState.postValue(NetworkState.failed(error))
                return
            }
            // The try covers only the blocking requests and the launch itself, so exceptions
            // thrown inside this coroutine don't reach the catch below.
            scope.launch(Dispatchers.IO) {
                // cache the photos
                val deffereds = fetchPhotoURLs(f)
                val photoResults = deffereds.awaitAll()
                // get username info for the user to cache
                val username = getCurrentUsername()
                // convert the results
                val results = mutableListOf<TicketsListItem>().apply {
                    this.addAll(convertWalletOrdersItems(f.content, username))
                }
                retryCallback = null
                // set total pages for the max page
                this@WalletTicketsDataSource.remainingPages = f.totalPages
                // A totalPages of 0 gives no next key, so loadAfter is never requested; otherwise
                // page 1 follows.
                val nextKey = if (this@WalletTicketsDataSource.remainingPages == 0) {
                    null
                } else {
                    1
                }

                // Callback
                callback.onResult(results, null, nextKey)
                initialState.postValue(NetworkState.success)
            }
        } catch (e: Exception) {
            Timber.e(e)
            retryCallback = { scope.launch(Dispatchers.IO) { loadInitial(params, callback) } }
            // NoConnectivityException maps to the NO_INTERNET_CONNECTION error type; any other
            // exception uses its message or a fallback text.
            val error = when (e) {
                is NoConnectivityException -> NetworkState.createFailed(
                    "No Internet Connection",
                    errorType = ErrorType.NO_INTERNET_CONNECTION
                )
                else -> NetworkState.failed(e.message ?: "unknown err")
            }
            networkState.postValue(error)
            initialState.postValue(error)
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, TicketsListItem>
    ) {
    }

    // subsequent invocations
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, TicketsListItem>) {
        // The guard applies only once totalPages is known; returning without calling callback ends
        // paging at this key.
        if (remainingPages != -1 && params.key >= remainingPages) {
            return
        }
        networkState.postValue(NetworkState.running)
        userApi.getUserPurchasesAsync(
            params.key,
            params.requestedLoadSize
        ).enqueue(
            object : Callback<WalletOrdersContent> {
                override fun onFailure(
                    call: Call<WalletOrdersContent>,
                    t: Throwable
                ) {
                    Timber.e(t)
                    // This retry calls loadAfter directly, which enqueues a fresh request rather
                    // than blocking.
                    retryCallback = { loadAfter(params, callback) }
                    val error = when (t) {
                        is NoConnectivityException -> NetworkState.createFailed(
                            "No Internet Connection",
                            errorType = ErrorType.NO_INTERNET_CONNECTION
                        )
                        else -> NetworkState.failed(t.message ?: "unknown err")
                    }
                    networkState.postValue(error)
                }

                override fun onResponse(
                    call: Call<WalletOrdersContent>,
                    response: Response<WalletOrdersContent>
                ) {
                    val f = response.body()
                    if (!response.isSuccessful || f == null) {
                        retryCallback = { loadAfter(params, callback) }
                        val error = "error code: ${response.code()}"
                        networkState.postValue(NetworkState.failed(error))
                        return
                    }
                    scope.launch(Dispatchers.IO) {
                        val deffereds = fetchPhotoURLs(f)
                        deffereds.awaitAll()
                        retryCallback = null
                        this@WalletTicketsDataSource.remainingPages = f.totalPages
                        // nextKey is always key + 1 while totalPages is above 0, so the list's end
                        // is found by the guard at the top of loadAfter.
                        val nextKey = if (this@WalletTicketsDataSource.remainingPages == 0) {
                            null
                        } else {
                            params.key + 1
                        }
                        val username = getCurrentUsername()
                        // Headers for dates already shown on earlier pages are skipped because
                        // seenDates carries over between pages.
                        val results = convertWalletOrdersItems(f.content, username)
                        callback.onResult(results, nextKey)
                        networkState.postValue(NetworkState.success)
                    }
                }
            }
        )
    }
}
