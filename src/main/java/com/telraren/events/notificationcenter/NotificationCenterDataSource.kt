/*
 * Pages a user's notification history from UserApi into a Paging PageKeyedDataSource, keyed by
 * zero-based page number. loadInitial requests page 0 synchronously, and loadAfter enqueues the
 * request for params.key; each hands a successful page to its callback from a coroutine on scope.
 * Both store the response's totalPages to know when paging ends, publish progress through the two
 * LiveData states, and on failure set retryAction so a caller can repeat the failed load.
 * loadBefore does nothing, so paging runs only forward.
 */
package com.telraren.events.notificationcenter

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.telraren.events.home.ErrorType
import com.telraren.events.home.NetworkState
import com.telraren.events.model.NotificationHistory
import com.telraren.events.model.NotificationsResponse
import com.telraren.repositories.network.UserApi
import com.telraren.repositories.network.configs.NoConnectivityException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class NotificationCenterDataSource(
    private val scope: CoroutineScope,
    private val userApi: UserApi
) : PageKeyedDataSource<Int, NotificationHistory>() {

    /**
     * pageState follows loads after the first page and initialState follows the first, though an
     * exception thrown in loadInitial is posted to both.
     */
    val pageState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()

    /**
     * -1 means no response has been seen yet, so loadAfter cannot stop early before the first page
     * arrives.
     */
    private var totalPages: Int = -1

    // Repeats the last failed load; cleared once a load succeeds
    var retryAction: (() -> Any)? = null

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, NotificationHistory>
    ) {
        // not being used
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, NotificationHistory>
    ) {
        initialState.postValue(NetworkState.running)

        try {
            // execute() blocks the calling thread until the response or an exception arrives;
            // non-2xx codes come back as a response, not an exception.
            val response = userApi.requestNotificationHistoryAsync(
                0,
                params.requestedLoadSize
            ).execute()

            val body = response.body()
            if (response.isSuccessful && body != null) {
                scope.launch(Dispatchers.IO) {
                    val list = body.content.map { it.copy() }
                    retryAction = null
                    totalPages = body.totalPages
                    // The previous key is null because only forward paging is used; the next key
                    // is 1 unless the server reports zero pages, in which case paging stops after
                    // this page.
                    callback.onResult(
                        list,
                        null,
                        if (totalPages == 0) null else 1
                    )

                    initialState.postValue(NetworkState.success)
                }

            } else {
                // Retry launches loadInitial again on the IO dispatcher with the same params and
                // callback.
                retryAction = { scope.launch(Dispatchers.IO) { loadInitial(params, callback) } }
                initialState.postValue(NetworkState.failed("error code: ${response.code()}"))
            }
        } catch (e: Exception) {
            Timber.e(e)
            retryAction = { scope.launch(Dispatchers.IO) { loadInitial(params, callback) } }
            // The failure goes to both states: initialState hides the loading view, pageState
            // shows the error with its retry.
            val error = if (e is NoConnectivityException) {
                NetworkState.createFailed(
                    "No Internet Connection",
                    ErrorType.NO_INTERNET_CONNECTION
                )
            } else {
                NetworkState.failed(e.message ?: "unknown err")
            }
            pageState.postValue(error)
            initialState.postValue(error)
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, NotificationHistory>
    ) {
        // With totalPages 3, keys 0, 1 and 2 are loaded and key 3 returns here without calling the
        // API or the callback.
        if (totalPages != -1 && params.key >= totalPages) {
            return
        }

        pageState.postValue(NetworkState.running)

        userApi.requestNotificationHistoryAsync(
            params.key,
            params.requestedLoadSize
        ).enqueue(object : Callback<NotificationsResponse> {
            override fun onFailure(call: Call<NotificationsResponse>, t: Throwable) {
                Timber.e(t)
                // Unlike the initial retry, this calls loadAfter directly on the thread that
                // invokes retryAction.
                retryAction = { loadAfter(params, callback) }
                if (t is NoConnectivityException) {
                    pageState.postValue(
                        NetworkState.createFailed(
                            "No Internet Connection",
                            ErrorType.NO_INTERNET_CONNECTION
                        )
                    )
                } else {
                    pageState.postValue(NetworkState.failed(t.message ?: "unknown err"))
                }
            }

            override fun onResponse(
                call: Call<NotificationsResponse>,
                response: Response<NotificationsResponse>
            ) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    scope.launch(Dispatchers.IO) {
                        retryAction = null
                        totalPages = body.totalPages

                        // Key 2 yields next key 3, which the totalPages check on entry then
                        // rejects when the server reports 3 pages.
                        val nextKey = (params.key + 1).takeIf { totalPages != 0 }
                        val list = body.content.toMutableList()
                        callback.onResult(list, nextKey)
                        pageState.postValue(NetworkState.success)
                    }
                } else {
                    // Reached for a non-2xx code or a missing body.
                    retryAction = { loadAfter(params, callback) }
                    pageState.postValue(NetworkState.failed("error code: ${response.code()}"))
                }
            }
        })
    }
}
