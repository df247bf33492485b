/*
 * Forwards a click to the adapter with this event's id, ignoring which view was clicked.
 */
package com.telraren.events.reviews

import android.view.View
import com.telraren.events.model.UnratedEvent

class EventUnratedReviewClickListener(private val adapter: EventUnratedReviewAdapter, private val event: UnratedEvent) : (View) -> Unit {
  override fun invoke(view: View) {
    adapter.onItemClick(event.eventId)
  }
}
