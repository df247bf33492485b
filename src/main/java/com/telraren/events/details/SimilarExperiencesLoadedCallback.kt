/*
 * Stores loaded similar events on their list item and redraws it, but only while that item is
 * still in the view model's bag items source.
 */
package com.telraren.events.details

import androidx.paging.PagedList
import com.telraren.events.model.Event
import com.telraren.events.details.EventDetailsListItem.SimilarExperiencesListItem

class SimilarExperiencesLoadedCallback(
    private val fragment: EventDetailsFragment,
    private val listItem: SimilarExperiencesListItem
) : ((PagedList<Event>) -> Unit) {

  override fun invoke(result: PagedList<Event>) {
    // A null source or a missing item gives -1, which skips the update.
    val listPosition = fragment.viewModel.bagItemsSource.value?.indexOf(listItem) ?: -1
    if (listPosition != -1) {
      listItem.events = result
      fragment.adapter.notifyItemChanged(listPosition)
    }
  }
}
