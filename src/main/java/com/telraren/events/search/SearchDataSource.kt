/*
 * Pages search results for one query, filter and sort from EventsApi into the Paging library,
 * keyed by page number starting at 0. loadInitial fetches page 0 with a blocking call, then hands
 * the results to the callback from a coroutine on the IO dispatcher; loadAfter enqueues each later
 * page asynchronously. Both loads publish running, success or failure through the two LiveData
 * states and, on failure, store a retryAction that re-runs the same request. totalPages, set by
 * the first successful load, bounds which keys loadAfter will fetch.
 */
package com.telraren.events.search

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import analytics3.AnalyticsLogger
import timber.log.Timber
import com.telraren.events.home.ErrorType
import com.telraren.events.home.NetworkState
import com.telraren.events.model.Event
import com.telraren.events.repo.network.EventsApi
import com.telraren.repositories.network.configs.NoConnectivityException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import events.search.PagedSearchResults
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchDataSource(
    private val query: String,
    private val filter: String?,
    private val sort: String?,
    private val scope: CoroutineScope,
    private val eventsApi: EventsApi,
    private val analyticsLogger: AnalyticsLogger
) : PageKeyedDataSource<Int, Event>() {

    /**
     * -1 means no initial load has succeeded yet, so loadAfter applies no upper bound to keys.
     */
    private var totalPages = -1

    // Repeats the last failed load when invoked
    var retryAction: (() -> Any)? = null

    /**
     * Tracks loads of pages after the first; loadInitial also posts its errors here.
     */
    val afterState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Event>
    ) {
        var state = NetworkState.running
        initialState.postValue(state)

        try {
            // execute() blocks the current thread until the response or an exception arrives.
            val mCall = eventsApi.getSearchAsync(query, filter, sort, 0, params.requestedLoadSize)
            val response = mCall.execute()
            val pagedSearch = response.body()

            if (response.isSuccessful && pagedSearch != null) {
                scope.launch(Dispatchers.IO) {
                    val events = mutableListOf<Event>().apply {
                        // Each result is copied, and a null searchResults yields an empty list.
                        pagedSearch.searchResults?.forEach {
                            add(it.copy())
                        }
                    }
                    totalPages = pagedSearch.totalPages
                    // A totalPages of 0 gives no next key and ends paging; any other value, say 3,
                    // makes page 1 the next key.
                    val nextPage = if (totalPages == 0) {
                        null
                    } else {
                        1
                    }
                    retryAction = null
                    // The previous key is null because loadBefore loads nothing.
                    callback.onResult(events, null, nextPage)
                    state = NetworkState.success
                    initialState.postValue(state)

                    analyticsLogger.logSearch(query)
                }
            } else {
                // The lambda captures these params and callback, so invoking it repeats exactly
                // this request.
                retryAction = { loadInitial(params, callback) }

                state = NetworkState.failed("error code: ${response.code()}")
                initialState.postValue(state)
            }
        } catch (e: Exception) {
            Timber.e(e)
            retryAction = { loadInitial(params, callback) }
            // A NoConnectivityException gets its own ErrorType; any other exception carries its
            // message or a fallback text.
            state = if(e is NoConnectivityException) {
                NetworkState.createFailed("No Internet Connection", ErrorType.NO_INTERNET_CONNECTION)
            } else {
                NetworkState.failed(e.message ?: "unknown err")
            }
            // afterState shows the error with its retry; initialState hides the loading view.
            afterState.postValue(state)
            initialState.postValue(state)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Event>) {
        // With totalPages 3, key 4 returns here without calling the callback or posting any state.
        if (totalPages != -1 && params.key > totalPages) {
            return
        }

        // set network value to loading.
        var state = NetworkState.running
        afterState.postValue(state)

        eventsApi.getSearchAsync(query, filter, sort, params.key, params.requestedLoadSize)
            .enqueue(object : Callback<PagedSearchResults> {
                override fun onResponse(call: Call<PagedSearchResults>, response: Response<PagedSearchResults>) {
                    val events = response.body()
                    if (response.isSuccessful && events != null) {
                        scope.launch(Dispatchers.IO) {

                            val items = events.searchResults.orEmpty().toMutableList()
                            retryAction = null
                            var nextPage: Int? = null
                            // With totalPages 3, key 2 sets next key 3, while key 3 leaves it
                            // null, which ends paging.
                            if (totalPages >= params.key + 1) {
                                nextPage = params.key + 1
                            }
                            callback.onResult(items, nextPage)
                            state = NetworkState.success
                            afterState.postValue(state)
                        }
                    } else {
                        // A non-success code or empty body leaves the callback uncalled until
                        // retryAction runs the same key again.
                        retryAction = { loadAfter(params, callback) }
                        afterState.postValue(NetworkState.failed("error code: ${response.code()}"))
                    }
                }

                override fun onFailure(call: Call<PagedSearchResults>, t: Throwable) {
                    Timber.e(t)
                    retryAction = { loadAfter(params, callback) }
                    afterState.postValue(if (t is NoConnectivityException) {
                        NetworkState.createFailed("No Internet Connection", ErrorType.NO_INTERNET_CONNECTION)
                    } else {
                        NetworkState.failed(t.message ?: "unknown err")
                    })
                }
            })
    }

    /**
     * Paging starts at page 0 and loadInitial passes no previous key, so there is never an earlier
     * page to load.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Event>) {
    }

}
