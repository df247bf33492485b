/*
 * Pages similar events for one event from EventsApi into a PageKeyedDataSource whose keys are page
 * numbers starting at 0. loadInitial fetches page 0 with a blocking call, and loadAfter enqueues
 * each later page. On success, both run setFriendsPhotosUrl with getPhotoUrl in scope on the IO
 * dispatcher before handing the events to the paging callback. Each load posts running, success or
 * failed states to its own LiveData. It stores a retry lambda on failure and clears it on success,
 * while totalPages from the latest response decides when paging stops.
 */
package com.telraren.events.details

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.telraren.events.home.NetworkState
import com.telraren.events.model.Event
import com.telraren.events.model.EventContent
import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.repo.network.EventsApi
import com.telraren.extensions.setFriendsPhotosUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.common.result.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SimilarEventsDataSource(
        private val eventId: Long,
        private val scope: CoroutineScope,
        private val eventApi: EventsApi,
        private val getPhotoUrl: suspend (String) -> Result<PhotoSignedURL>
) : PageKeyedDataSource<Int, Event>() {

    /**
     * Re-runs the most recent failed load with its original params and callback; set by each
     * failure branch and reset to null after a successful load.
     */
    var retryAction: (() -> Any)? = null

    /**
     * -1 means no response has arrived yet, which turns off the end-of-pages check in loadAfter.
     */
    private var totalPages: Int = -1

    /**
     * postValue lets these states be set from Retrofit's callback thread and the IO dispatcher.
     */
    val initialLoadState = MutableLiveData<NetworkState>()
    val afterLoadState = MutableLiveData<NetworkState>()

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Event>) {
        afterLoadState.postValue(NetworkState.running)

        // With totalPages 3 the keys run 0, 1, 2; a request for key 3 stops here and reports
        // success without calling the callback, so no further page is added.
        if (totalPages != -1 && params.key >= totalPages) {
            afterLoadState.postValue(NetworkState.success)
            return
        }

        eventApi.getSimilarEventsAsync(eventId, params.key, params.requestedLoadSize)
                .enqueue(object : Callback<EventContent> {
                    override fun onResponse(call: Call<EventContent>, response: Response<EventContent>) {
                        val content = response.body()
                        if (response.isSuccessful && content != null) {
                            // Photo URLs are resolved through the suspending getPhotoUrl here, off
                            // Retrofit's callback thread, before the page is delivered.
                            scope.launch(Dispatchers.IO) {
                                content.content.setFriendsPhotosUrl(getPhotoUrl)

                                retryAction = null

                                totalPages = content.totalPages

                                // A total of 0 ends paging at once; otherwise the next key is one
                                // more than this page's, and the check at the top of loadAfter
                                // ends paging later.
                                val nextKey = if (totalPages == 0) null else params.key + 1

                                callback.onResult(
                                        content.content,
                                        nextKey
                                )

                                afterLoadState.postValue(NetworkState.success)
                            }
                        } else {
                            // Retrying re-enters loadAfter with the same key and callback, so the
                            // same page is requested again.
                            retryAction = { loadAfter(params, callback) }
                            afterLoadState.postValue(NetworkState.Factory.failed("error code: ${response.code()}"))
                        }
                    }

                    override fun onFailure(call: Call<EventContent>, t: Throwable) {
                        Timber.e(t)
                        retryAction = { loadAfter(params, callback) }
                        afterLoadState.postValue(NetworkState.Factory.failed(t.message ?: "unknown err"))
                    }
                })
    }

    /**
     * Not reached through paging, because loadInitial passes null as the previous key, which tells
     * the paging library there is nothing before page 0.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Event>) {}

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Event>) {
        initialLoadState.postValue(NetworkState.running)

        try {
            // Blocks the thread the paging library runs loadInitial on, and always asks for page 0
            // with the requested initial size.
            val response = eventApi.getSimilarEventsAsync(eventId, 0, params.requestedLoadSize).execute()
            val content = response.body()

            if (response.isSuccessful && content != null) {
                scope.launch(Dispatchers.IO) {
                    content.content.setFriendsPhotosUrl(getPhotoUrl)

                    val items = ArrayList<Event>()
                    items.addAll(content.content)

                    retryAction = null

                    totalPages = content.totalPages

                    // Page 1 follows page 0 unless the server reports no pages at all.
                    val nextKey: Int? = if (totalPages == 0) null else 1

                    callback.onResult(
                            items,
                            null,
                            nextKey
                    )

                    initialLoadState.postValue(NetworkState.success)
                }
            } else {
                retryAction = { loadInitial(params, callback) }
                initialLoadState.postValue(NetworkState.Factory.failed("error code: ${response.code()}"))
            }
        } catch (e: Exception) {
            Timber.e(e)
            retryAction = { loadInitial(params, callback) }
            initialLoadState.postValue(NetworkState.Factory.failed(e.message ?: "unknown err"))
        }
    }
}
