/*
 * Removes the similar-experiences row from the details list once its content reports empty, and
 * tells the adapter which position went.
 */
package com.telraren.events.details

import com.telraren.events.details.EventDetailsListItem.SimilarExperiencesListItem

internal class EmptyStateRemoval(
    val fragment: EventDetailsFragment,
    val listItem: SimilarExperiencesListItem
) : Function1<Boolean, Unit> {
    override fun invoke(empty: Boolean) {
        if (empty) {
            val list = fragment.viewModel.bagItems.value ?: return
            // Taken before removal so the adapter is told the row's old index.
            val position = list.indexOf(listItem)
            if (position != -1) {
                (fragment.viewModel.bagItems.value as? MutableList<EventDetailsListItem>)?.remove(listItem)
                fragment.adapter.notifyItemRemoved(position)
            }
        }
    }
}
