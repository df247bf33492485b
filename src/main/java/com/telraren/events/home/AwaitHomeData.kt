/*
 * Waits for the user-filter request and then the banner request, logging and swallowing any
 * exception from either so a failure in the first does not skip the second.
 */
package com.telraren.events.home

import kotlinx.coroutines.Deferred
import timber.log.Timber

suspend fun awaitHomeData(
    userFilterRequest: Deferred<Unit>,
    bannerRequest: Deferred<Unit>
) {
    try {
        userFilterRequest.await()
    } catch (e: Exception) {
        Timber.e("HomeViewModel Error fetching user filters from server", e)
    }

    try {
        bannerRequest.await()
    } catch (e: Exception) {
        Timber.e("HomeViewModel Error fetching event banners from server", e)
    }
}
