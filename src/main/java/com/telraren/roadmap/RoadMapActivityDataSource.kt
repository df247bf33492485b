/*
 * Pages a user's activity feed from UserApi into a flat list of header and event items.
 * loadInitial fetches page 0 with a blocking call. It then puts a profile summary and the
 * name-sorted experiences ahead of the first page's events. loadAfter fetches later pages
 * asynchronously by page index and stops once the index reaches the reported page count. Both
 * paths group events under week headers through buildItems, which shares seenHeaders so each
 * header appears once across all pages. Failures store a pendingRetry closure and post a
 * NetworkState to the matching LiveData.
 */
package com.telraren.roadmap

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.telraren.R
import com.telraren.events.home.ErrorType
import com.telraren.events.home.NetworkState
import com.telraren.repositories.network.UserApi
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.roadmap.model.UserActivity
import app.model.history.UserHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.model.RoadMapUser
import app.model.UserActivity as UserActivityResponse
import org.joda.time.DateTime
import org.joda.time.Weeks
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.roadmap.DescendingKeyComparator
import utils.isToday
import kotlin.math.abs

class RoadMapActivityDataSource(
    private val scope: CoroutineScope, private val userApi: UserApi,
    private val profile: RoadMapUser?
) : PageKeyedDataSource<Int, UserActivity>() {

    /**
     * -1 means the page count is unknown until a response arrives; afterwards it holds the page
     * count from the latest successful response.
     */
    private var totalCount: Int = -1

    /**
     * keep a function reference for the retry event
     */
    internal var pendingRetry: (() -> Any)? = null


    /**
     * Headers already emitted by this source; dedup relies on HeaderItem equality, so a week
     * spanning two pages still gets only one header.
     */
    private val seenHeaders = hashSetOf<UserActivity.HeaderItem>()

    val loadMoreState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()

    /**
     * Intentionally empty: the list only grows forward from page 0, and loadInitial passes no
     * previous key.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, UserActivity>
    ) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, UserActivity>) {
        // With a known page count, a key at or past it returns without calling the callback, which
        // ends paging; e.g. totalCount 3 stops at key 3.
        if (totalCount != -1) {
            if (params.key >= totalCount)
                return

        }
        loadMoreState.postValue(NetworkState.running)
        userApi.requestUserActivityAsync(params.key, params.requestedLoadSize)
            .enqueue(object : Callback<UserActivityResponse> {
                override fun onFailure(call: Call<UserActivityResponse>, t: Throwable) {
                    Timber.e(t)
                    // Captures the same params and callback so a retry requests exactly the failed
                    // page again.
                    pendingRetry = {
                        loadAfter(params, callback)
                    }
                    loadMoreState.postValue(
                        if (t is NoConnectivityException)
                            NetworkState.Factory.createFailed(
                                "No Internet Connection", ErrorType.NO_INTERNET_CONNECTION
                            )
                        else
                            NetworkState.Factory.failed("${t.message ?: "unknown err"}")
                    )
                }

                override fun onResponse(
                    call: Call<UserActivityResponse>,
                    response: Response<UserActivityResponse>
                ) {

                    val it = response.body()
                    if (response.isSuccessful && it != null) {
                        scope.launch(Dispatchers.IO) {
                            // clear retry since last request succeeded
                            pendingRetry = null
                            // Refreshed on every page, so the bound checked above follows the
                            // server's latest count.
                            totalCount = it.history.getTotalPages()

                            // Page 1 yields key 2; a reported count of zero yields null, which
                            // ends paging immediately.
                            val nextKey = if (totalCount == 0) null else params.key.plus(1)
                            // Passing this source lets buildItems skip headers already emitted on
                            // earlier pages.
                            val nextSet = buildItems(this@RoadMapActivityDataSource, it.history.getContent())
                            callback.onResult(nextSet, nextKey)
                            loadMoreState.postValue(NetworkState.success)
                        }
                    } else {
                        // A non-2xx status or an empty body is treated as a failure and becomes
                        // retryable.
                        pendingRetry = {
                            loadAfter(params, callback)
                        }
                        loadMoreState.postValue(
                            NetworkState.Factory.failed("error code: ${response.code()}")
                        )
                    }
                }
            })
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, UserActivity>
    ) {

        initialState.postValue(NetworkState.running)
        // A fresh initial load restarts header grouping; without this, a reloaded list would lack
        // headers seen before.
        seenHeaders.clear()

        try {
            // execute() blocks until the response arrives; network errors it throws are handled by
            // the catch below.
            val response = userApi
                .requestUserActivityAsync(0, params.requestedLoadSize)
                .execute()

            val it = response.body()
            if (response.isSuccessful && it != null) {
                scope.launch(Dispatchers.IO) {
                    val list = mutableListOf<UserActivity>()



                    // The profile summary is always the first item, and the experience list is
                    // always the second.
                    list.add(
                        UserActivity.UserHistory(
                            it.totalEvents,
                            profile
                        )
                    )
                    list.add(
                        UserActivity.ExperienceHistory(
                            it.experiences.sortedWith(
                                ItemComparator()
                            ),
                            it.totalEvents
                        )
                    )

                    // Events from page 0 follow the two fixed items, grouped under week headers.
                    list.addAll(buildItems(this@RoadMapActivityDataSource, it.history.getContent()))


                    pendingRetry = null
                    totalCount = it.history.getTotalPages()
                    // Page 0 is consumed here, so the next key is 1; the previous key is null
                    // because nothing loads before.
                    val nextKey = if (totalCount == 0) null else 1
                    callback.onResult(list, null, nextKey)
                    initialState.postValue(NetworkState.success)

                }
            } else {
                // Retry relaunches on IO because loadInitial makes a blocking network call.
                pendingRetry = {
                    scope.launch(Dispatchers.IO) {
                        loadInitial(params, callback)
                    }
                }
                initialState.postValue(
                    NetworkState.Factory.failed("error code: ${response.code()}")
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
            pendingRetry = {
                scope.launch(Dispatchers.IO) {
                    loadInitial(params, callback)
                }
            }
            val error =
                if (e is NoConnectivityException)
                    NetworkState.Factory.createFailed(
                        "No Internet Connection", ErrorType.NO_INTERNET_CONNECTION
                    )
                else
                    NetworkState.Factory.failed("${e.message ?: "unknown err"}")
            // loadMoreState drives the screen's error dialog and retry, initialState its loading view.
            loadMoreState.postValue(error)
            initialState.postValue(error)
        }


    }

    companion object {
        @JvmStatic
        fun buildItems(
            dataSource: RoadMapActivityDataSource,
            items: List<UserHistory>
        ): java.util.ArrayList<UserActivity> {
            val res = java.util.ArrayList<UserActivity>()

            // Items are sorted before headers are assigned, so each header is placed ahead of the
            // first event that falls under it in this order.
            items.sortedWith(DescendingKeyComparator())
                .forEach {
                    // "Now" is taken per item, so it moves slightly during one call.
                    val currentTime = DateTime()
                    val eventTime = DateTime(it.timestamp)
                    // difference between the starts of both weeks, so it stays right across year boundaries
                    val rs = Weeks.weeksBetween(
                        currentTime.weekOfWeekyear().roundFloorCopy(),
                        eventTime.weekOfWeekyear().roundFloorCopy()
                    ).weeks

                    // rs is negative for past weeks. For example, an event three weeks back gives
                    // rs = -3 and a "weeks ago" header with count 3. An event two weeks ahead
                    // gives rs = 2 and an "in weeks" header with count 2.
                    val header = when {
                        // The current week splits into today and this week; both use count 0.
                        rs == 0 -> if (eventTime.isToday()) UserActivity.HeaderItem(
                            R.string.lbl_today, 0
                        )
                        else UserActivity.HeaderItem(R.string.lbl_this_week, 0)
                        rs == 1 -> UserActivity.HeaderItem(R.string.lbl_next_week, 0)
                        rs == -1 -> UserActivity.HeaderItem(R.string.lbl_last_week, 0)
                        rs < -1 -> UserActivity.HeaderItem(
                            R.plurals.lbl_param_weeks_ago,
                            abs(rs)
                        )
                        else -> UserActivity.HeaderItem(
                            R.plurals.lbl_in_param_weeks,
                            abs(rs)
                        )
                    }

                    // A header is added only the first time it is seen during this source's
                    // lifetime, until loadInitial clears the set.
                    if (!dataSource.seenHeaders.contains(header)) {
                        dataSource.seenHeaders.add(header)
                        res.add(header)
                    }


                    // Every history item yields exactly one event item, whether or not a header
                    // was added before it.
                    res.add(UserActivity.EventItem(userHistory = it))
                }
            return res
        }
    }
}
