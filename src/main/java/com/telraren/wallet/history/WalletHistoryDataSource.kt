/*
 * Feeds a paged wallet history list. Page 0 is fetched synchronously in loadInitial, and later
 * pages are fetched asynchronously in loadAfter, with the page key going up by one each time. For
 * each successful page, a coroutine on Dispatchers.IO first requests photo URLs for events, users
 * and target users, then builds items with toItems and hands them to the paging callback. toItems
 * adds a header item the first time an equal header appears, tracking this in seenKeys across
 * pages. Failures store a retryAction that repeats the same load, and progress and errors go to
 * refreshState and appendState.
 */
package com.telraren.wallet.history

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.common.result.Result
import app.model.history.UserHistory
import app.model.history.UserHistoryResponse
import app.viewmodel.ReverseOrderComparator
import app.wallet.history.HistoryAdapter
import com.telraren.events.home.ErrorType
import com.telraren.events.home.NetworkState
import com.telraren.events.model.PhotoSignedURL
import com.telraren.extensions.setFriendsPhotosUrl
import com.telraren.repositories.network.UserApi
import com.telraren.repositories.network.configs.NoConnectivityException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class WalletHistoryDataSource(
    private val scope: CoroutineScope,
    private val userApi: UserApi,
    private val getPhotoUrl: suspend (key: String) -> Result<PhotoSignedURL>
) : PageKeyedDataSource<Int, HistoryAdapter.HistoryListItem>() {
    /**
     * Headers already emitted by earlier pages, so a later page that continues the same header
     * does not repeat it. It is cleared when loadInitial starts, and lookups rely on the equality
     * and hashing of HeaderListItem.
     */
    private val seenKeys = HashSet<HistoryAdapter.HistoryListItem.HeaderListItem>()

    val appendState = MutableLiveData<NetworkState>()
    val refreshState = MutableLiveData<NetworkState>()

    /**
     * Set on any failure to repeat the failed load with the same params and callback, and reset to
     * null on success. It is never invoked here; the returned value is a Job or Unit and is
     * ignored.
     */
    internal var retryAction: (() -> Any)? = null

    /**
     * Holds -1 until a page response arrives. loadAfter stops only once this is known, so with
     * totalPages 3, keys 1 and 2 load and key 3 returns early.
     */
    private var totalPages = -1

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, HistoryAdapter.HistoryListItem>
    ) {
        // Ignored, since we only ever append to our initial load
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, HistoryAdapter.HistoryListItem>
    ) {
        refreshState.postValue(NetworkState.running)
        seenKeys.clear()

        try {
            // execute() blocks the calling thread until page 0 arrives or an exception is thrown,
            // and the catch block below handles the exception.
            val response = userApi.requestUserHistoryAsync(0, params.requestedLoadSize).execute()
            val data = response.body()

            if (response.isSuccessful && data != null) {
                // The result is delivered from this coroutine after loadInitial has returned. Each
                // getPhotoUrl call is awaited in turn before the items are built.
                scope.launch(Dispatchers.IO) {
                    // request friends photo urls
                    data.content.mapNotNull { it.event }.setFriendsPhotosUrl(getPhotoUrl)
                    // request users' medium photo urls
                    data.content.mapNotNull { it.user?.photoKey?.mediumPhotoKey }.forEach {
                        getPhotoUrl(it)
                    }

                    // request target users' photo urls
                    data.content.mapNotNull { it.targetUsers }.forEach { targetUsers ->
                        targetUsers.forEach {
                            it.photoKey.smallPhotoKey?.let { key -> getPhotoUrl(key) }
                            it.photoKey.mediumPhotoKey?.let { key -> getPhotoUrl(key) }
                        }
                    }

                    val items = data.content.toItems(this@WalletHistoryDataSource)

                    retryAction = null

                    totalPages = data.totalPages

                    // A null key tells the paging library that no further pages exist. When
                    // totalPages is 1, the key is still 1, but loadAfter then returns early
                    // because 1 >= 1.
                    val nextKey = if (totalPages == 0) null else 1

                    callback.onResult(items, null, nextKey)

                    refreshState.postValue(NetworkState.success)
                }
            } else {
                // The retry runs on IO because loadInitial blocks on execute().
                retryAction = {
                    scope.launch(Dispatchers.IO) { loadInitial(params, callback) }
                }

                refreshState.postValue(NetworkState.failed("error code: ${response.code()}"))
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            retryAction = {
                scope.launch(Dispatchers.IO) { loadInitial(params, callback) }
            }

            // A connectivity failure gets its own ErrorType so the UI can tell it apart, while
            // other errors carry only their message.
            val errorState = if (ex is NoConnectivityException) {
                NetworkState.createFailed(
                    "No Internet Connection",
                    ErrorType.NO_INTERNET_CONNECTION
                )
            } else {
                NetworkState.failed(ex.message ?: "unknown err")
            }
            // The exception path posts the error to both states, but an unsuccessful response
            // above posts it only to refreshState.
            appendState.postValue(errorState)
            refreshState.postValue(errorState)
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, HistoryAdapter.HistoryListItem>
    ) {
        // This skips the request once the key reaches the known page count. The callback is not
        // called in that case.
        if (totalPages != -1 && params.key >= totalPages) {
            return
        }

        appendState.postValue(NetworkState.running)

        // enqueue returns at once, and the page is handled in onResponse or onFailure.
        userApi.requestUserHistoryAsync(params.key, params.requestedLoadSize)
            .enqueue(object : Callback<UserHistoryResponse> {
                override fun onResponse(
                    call: Call<UserHistoryResponse>,
                    response: Response<UserHistoryResponse>
                ) {
                    val data = response.body()
                    if (!response.isSuccessful || data == null) {
                        // The retry calls loadAfter directly, with no coroutine, because loadAfter
                        // only enqueues and does not block.
                        retryAction = {
                            loadAfter(params, callback)
                        }

                        appendState.postValue(NetworkState.failed("error code: ${response.code()}"))
                        return
                    }

                    scope.launch(Dispatchers.IO) {
                        // request friends photo urls
                        data.content.mapNotNull { it.event }.setFriendsPhotosUrl(getPhotoUrl)
                        // request users' medium photo urls
                        data.content.mapNotNull { it.user?.photoKey?.mediumPhotoKey }.forEach {
                            getPhotoUrl(it)
                        }
                        // request target users' photo urls
                        data.content.mapNotNull { it.targetUsers }.forEach { targetUsers ->
                            targetUsers.forEach {
                                it.photoKey.smallPhotoKey?.let { key -> getPhotoUrl(key) }
                                it.photoKey.mediumPhotoKey?.let { key -> getPhotoUrl(key) }
                            }
                        }
                        retryAction = null

                        totalPages = data.totalPages

                        // For key 2 on a source with 5 pages, the next key is 3, and a later
                        // request for key 5 is then stopped by the guard at the top.
                        val nextPage = if (totalPages == 0) null else params.key + 1
                        callback.onResult(data.content.toItems(this@WalletHistoryDataSource), nextPage)

                        appendState.postValue(NetworkState.success)
                    }
                }

                override fun onFailure(call: Call<UserHistoryResponse>, t: Throwable) {
                    Timber.e(t)

                    retryAction = {
                        loadAfter(params, callback)
                    }

                    val errorState = if (t is NoConnectivityException) {
                        NetworkState.createFailed(
                            "No Internet Connection",
                            ErrorType.NO_INTERNET_CONNECTION
                        )
                    } else {
                        NetworkState.failed(t.message ?: "unknown err")
                    }
                    appendState.postValue(errorState)
                }
            })
    }

    companion object {
        fun List<UserHistory>.toItems(
            source: WalletHistoryDataSource
        ): ArrayList<HistoryAdapter.HistoryListItem> {
            val items = arrayListOf<HistoryAdapter.HistoryListItem>()
            // Sorting applies only within this page, so ordering across pages still depends on the
            // order in which the server returns them.
            val sortedMessages = this.sortedWith(ReverseOrderComparator<UserHistory>())

            sortedMessages.forEach {
                // one date header per distinct date across all loaded pages
                val header = HistoryAdapter.HistoryListItem.HeaderListItem(DateTime(it.timestamp))
                // The header is added just before the first entry that produces it. Because
                // seenKeys lives on the source, a header already shown on an earlier page is
                // skipped here.
                if (!source.seenKeys.contains(header)) {
                    items.add(header)
                    source.seenKeys.add(header)
                }

                items.add(HistoryAdapter.HistoryListItem.HistoryItem(it))
            }
            return items
        }
    }
}
