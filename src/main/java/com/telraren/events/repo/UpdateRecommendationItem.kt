/*
 * Applies an edited home list item to the factory's current source, then invalidates the source.
 */
package com.telraren.events.repo

import app.events.ui3.HomeListDataSourceFactory
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem

/**
 * Replaces the item with the same id, or prepends a location search item
 * when the current location switch is on.
 */
internal class UpdateRecommendationItem(
    private val factory: HomeListDataSourceFactory,
) : (HomeListItem) -> Unit {

    override fun invoke(updated: HomeListItem) {
        val source = factory.sourceLiveData.value

        if (source != null) {
            source.restoreItems = true

            val items = source.items

            val existing = items.find { it.itemId == updated.itemId }

            if (existing != null) {
                // Removing and then inserting at the same index keeps the item's position, so an
                // item at index 3 stays at 3.
                val indexOfExisting = items.indexOf(existing)

                items.removeAt(indexOfExisting)
                items.add(indexOfExisting, updated)
            } else {
                // The preference defaults to true, so an unset switch still allows prepending.
                val isCurrentLocationOn = source.prefsDataSource.getBoolean("currentLocationTurnOnOff", true)

                // Other unmatched items are not added, but the source is still invalidated.
                if (updated is HomeListItem.LocationSearchListItem && isCurrentLocationOn)
                    items.add(0, updated)
            }

            source.invalidate()
        }
    }
}
