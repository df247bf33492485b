/*
 * Mirrors network state onto the similar-experiences row: the row shows loading only while the
 * status is RUNNING, then the adapter redraws it.
 */
package com.telraren.events.details

import com.telraren.events.details.EventDetailsListItem.SimilarExperiencesListItem
import com.telraren.events.home.NetworkState
import com.telraren.events.home.Status

internal class RunningStateUpdate(
    val fragment: EventDetailsFragment,
    val listItem: SimilarExperiencesListItem
) : Function1<NetworkState, Unit> {
    override fun invoke(state: NetworkState) {
        val list = fragment.viewModel.bagItems.value ?: return
        val position = list.indexOf(listItem)
        // A row no longer in the list is ignored.
        if (position != -1) {
            listItem.loading = state.status == Status.RUNNING
            fragment.adapter.notifyItemChanged(position)
        }
    }
}
