/*
 * For each non-null stored filter, calls refresh on the current recommendation listing when there
 * is one; otherwise it posts the filter, which builds the first listing.
 */
package com.telraren.events.home

import com.telraren.events.model.UserFilterWithLocations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class UserFilterCollector(private val viewModel: HomeViewModel, private val scope: CoroutineScope) :
    FlowCollector<UserFilterWithLocations?> {

    override suspend fun emit(value: UserFilterWithLocations?) {
        value?.let {
            // Once a listing exists, newer filters only trigger a refresh and userFilter keeps its
            // earlier value.
            viewModel.userRecommendationResult.value?.refresh?.invoke() ?: run {
                viewModel.userFilter.postValue(it.userFilter)
            }
        }

    }
}
