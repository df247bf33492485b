/*
 * Pages event recommendations for one filter into adapter items, fetching each page from UserApi
 * and resolving friend photo URLs before passing items to the paging callbacks. loadInitial sends
 * its request synchronously, puts a top-bar item first and hands out key 1 as the next page.
 * loadAfter enqueues requests for later keys. Each fetched page is cached by its key. Once the
 * server's page count is known, keys past it are served by reshuffling cached pages, so the list
 * keeps growing. On a failed load, retryAction is set to replay that load and a failed state is
 * posted for observers.
 */
package com.telraren.events.home

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.telraren.events.home.adapters.EventsAdapter
import com.telraren.events.home.adapters.EventsAdapter.EventsListItem
import com.telraren.events.home.adapters.EventsAdapter.EventsListItem.EventItem
import com.telraren.events.model.Event
import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.model.UserFilterInput
import com.telraren.events.model.UserRecommendation
import com.telraren.extensions.setFriendsPhotosUrl
import com.telraren.repositories.network.UserApi
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventsListDataSource(
    private val scope: CoroutineScope,
    private val userApi: UserApi,
    private val filterId: Int,
    private val getPhotoUrl: suspend (String) -> Result<PhotoSignedURL>
) :
    PageKeyedDataSource<Int, EventsAdapter.EventsListItem>() {

    /**
     * Holds a closure that repeats the last failed load with the same params and callback, and is
     * reset to null after a successful fetch; a caller must invoke it to retry.
     */
    var retryAction: (() -> Unit)? = null
    /**
     * Keyed by page number and read only by the cyclic branch of loadAfter.
     */
    private val pageCache = mutableMapOf<Int, List<Event>>()
    /**
     * -1 means no response has arrived yet, which keeps the cyclic branch off until the first page
     * is fetched.
     */
    private var totalPages: Int = -1

    /**
     * Tracks loadAfter progress, separate from initialLoadState so later pages and the first page
     * can be shown independently.
     */
    val afterLoadState = MutableLiveData<NetworkState>()
    val initialLoadState = MutableLiveData<NetworkState>()


    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, EventsAdapter.EventsListItem>

    ) {
        afterLoadState.postValue(NetworkState.running)
        // cyclic get from first pages
        if (totalPages != -1 && params.key >= totalPages) {
            // With totalPages 3 and key 7, page 1 is reused and the next key becomes 8. If that
            // page was never cached, an empty result with a null next key ends paging.
            val page = params.key % totalPages
            pageCache[page]?.let { cachedEvents ->
                val shuffledList = cachedEvents.toMutableList().also { Collections.shuffle(it) }
                callback.onResult(shuffledList.map { EventItem(it) }, params.key + 1)
            } ?: callback.onResult(emptyList(), null)
            afterLoadState.postValue(NetworkState.success)
            return
        }

        // The page key and requested size go to the server, and filterId is the only filter sent
        // in a list.
        userApi.getUserRecommendationAsync(
            UserFilterInput(
                null,
                null,
                null,
                null,
                0,
                null,
                listOf(filterId),
                params.key,
                params.requestedLoadSize
            )
        )
            .enqueue(object : Callback<UserRecommendation> {
                override fun onFailure(call: Call<UserRecommendation>, t: Throwable) {
                    Timber.e(t)
                    // Captures the same params and callback, so a retry reports into the original
                    // paging request.
                    retryAction = { loadAfter(params, callback) }
                    afterLoadState.postValue(NetworkState.failed(t.message ?: "unknown err"))
                }

                override fun onResponse(
                    call: Call<UserRecommendation>,
                    response: Response<UserRecommendation>
                ) {
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        retryAction = { loadAfter(params, callback) }
                        afterLoadState.postValue(NetworkState.failed("error code: ${response.code()}"))
                        return
                    }
                    // Photo URL resolution suspends, so the rest of the work runs in a coroutine
                    // on the IO dispatcher, and the callback is invoked from there.
                    scope.launch(Dispatchers.IO) {
                        val items = mutableListOf<EventsListItem>()
                        val events = body.content.events
                        withContext(Dispatchers.IO) { events.setFriendsPhotosUrl(getPhotoUrl) }
                        pageCache[params.key] = events
                        items.addAll(events.map { EventItem(it) })
                        retryAction = null
                        // Updated after each page, so the cyclic boundary follows the latest count
                        // the server sent.
                        totalPages = body.totalPages
                        // A count of 0 ends paging. Otherwise the next key is handed out without
                        // checking it against totalPages, and keys past it fall into the cyclic
                        // branch.
                        callback.onResult(items, if (totalPages != 0) params.key + 1 else null)
                        afterLoadState.postValue(NetworkState.success)
                    }
                }
            })
    }

    /**
     * Left empty; loadInitial passes a null previous key, so the list only grows forward.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, EventsAdapter.EventsListItem>
    ) {
    }


    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, EventsAdapter.EventsListItem>
    ) {
        initialLoadState.postValue(NetworkState.running)

        try {
            // execute() blocks the calling thread until the response arrives.
            val response = userApi.getUserRecommendationAsync(
                UserFilterInput(
                    null,
                    null,
                    null,
                    null,
                    0,
                    null,
                    listOf(filterId),
                    0,
                    params.requestedLoadSize
                )
            ).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                retryAction = { loadInitial(params, callback) }
                initialLoadState.postValue(NetworkState.failed("error code: ${response.code()}"))
                return
            }
            scope.launch(Dispatchers.IO) {
                val items = mutableListOf<EventsListItem>()
                // Added before the events, so the first page has one more item than the server
                // returned.
                items.add(EventsAdapter.EventsListItem.TopBarItem.instance)
                items.apply {
                    val events = body.content.events
                    withContext(Dispatchers.IO) { events.setFriendsPhotosUrl(getPhotoUrl) }
                    // Stored under key 0, matching the page number sent in the request.
                    pageCache[0] = events
                    addAll(events.map { EventItem(it) })
                }
                retryAction = null
                totalPages = body.totalPages
                callback.onResult(
                    items,
                    null,
                    if (totalPages != 0) 1 else null
                )
                initialLoadState.postValue(NetworkState.success)
            }
        } catch (e: Exception) {
            Timber.e(e)
            retryAction = { loadInitial(params, callback) }
            initialLoadState.postValue(NetworkState.failed(e.message ?: "unknown err"))
        }
    }
}
