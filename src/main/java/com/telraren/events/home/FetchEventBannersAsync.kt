/*
 * Fetches event banners through the repository and reports progress on the banner state: running
 * before the call, then success, or failed with a message.
 */
package com.telraren.events.home

import app.common.result.Result
import timber.log.Timber

suspend fun HomeViewModel.fetchEventBannersAsync() {
    // postValue lets the state be set off the main thread; observers receive it later on the main
    // thread.
    mutableBannerState.postValue(NetworkState.running)
    when (val result = eventsRepository.fetchEventBanners()) {
        is Result.Success -> {
            mutableBannerState.postValue(NetworkState.success)
            Timber.i("HomeViewModel Successfully fetched event banners from server")
        }
        is Result.Error -> {
            Timber.e("HomeViewModel Error fetching event banners from server")
            mutableBannerState.postValue(
                NetworkState.Factory.failed(
                    "Error fetching event banners from server"
                )
            )
        }
    }
}
