/*
 * Drops a home list item from the factory's current source, matched by item id, then invalidates
 * the source.
 */
package com.telraren.events.repo

import app.events.ui3.HomeListDataSourceFactory
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem

internal class RemoveRecommendationItem(
    private val factory: HomeListDataSourceFactory,
) : (HomeListItem) -> Unit {

    override fun invoke(removed: HomeListItem) {
        val source = factory.sourceLiveData.value

        if (source != null) {
            // The flag is set even when no matching item is found.
            source.restoreItems = true

            val items = source.items
            val existing = items.find { it.itemId == removed.itemId }

            if (existing != null)
                items.remove(existing)

            source.invalidate()
        }
    }
}
