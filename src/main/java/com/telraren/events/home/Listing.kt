package com.telraren.events.home

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**App home item listing
 * Data class that is necessary for a UI to show a listing and interact with the rest of the system
 */
data class Listing<T : Any>(
    // the LiveData of paged lists for the UI to observe
    val pagedList: LiveData<PagedList<T>>,
    // represents the network request status to show to the user
    val networkState: LiveData<NetworkState>,
    // represents the refresh status to show to the user. Separate from networkState, this
    // value is important only when refresh is requested.
    val refreshState: LiveData<NetworkState>,
    // refreshes the whole data and fetches it from scratch.
    val refresh: () -> Unit,
    // retries any failed requests.
    val retry: () -> Unit,

    val emptyState: LiveData<Boolean>? = null,

    val onItemUpdate: (T) -> Unit = {},

    val onItemRemove: (T) -> Unit = {}
)
