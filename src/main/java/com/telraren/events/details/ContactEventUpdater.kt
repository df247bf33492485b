/*
 * Completes a contacts lookup for a friends row: loading is always cleared and the row redrawn,
 * but the row's event is replaced only when a non-null event arrives.
 */
package com.telraren.events.details

import com.telraren.events.model.Event

internal class ContactEventUpdater(
    private val state: EventDetailsListItem.FriendsListItem,
    private val fragment: EventDetailsFragment,
    private val position: Int,
) : (Event?) -> Unit {

    override fun invoke(event: Event?) {
        state.isLoadingData = false
        if (event != null) {
            state.event = event
        }
        fragment.adapter.notifyItemChanged(position)
    }
}
