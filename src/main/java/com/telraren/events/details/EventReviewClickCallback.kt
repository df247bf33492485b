/*
 * Navigates from event details to the review screen, passing the event's id and the review object.
 * The tapped View argument is unused, so any view may trigger it.
 */
package com.telraren.events.details

import android.view.View
import androidx.navigation.fragment.findNavController
import com.telraren.events.model.Event
import com.telraren.events.model.EventReview
import navigation.EventDetailsDirections

/**
 * Callback to handle tap on review item inside reviews widget.
 */
internal class EventReviewClickCallback(
    private val event: Event,
    private val review: EventReview,
    private val fragment: EventDetailsFragment
) : ((View) -> Unit) {

  override fun invoke(view: View) {
    fragment.findNavController()
        .navigate(EventDetailsDirections.toEventReview(event.id, review))
  }
}
