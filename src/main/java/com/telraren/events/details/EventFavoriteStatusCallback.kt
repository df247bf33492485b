/*
 * Reacts to the outcome of a favorite toggle on an event. On success it posts the event's id and
 * its current favorite flag on the default EventBus. On failure it redraws the row and shows a
 * long snackbar.
 */
package com.telraren.events.details

import com.telraren.R
import com.telraren.events.details.adapters.PagedEventsAdapter
import com.telraren.events.model.Event
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import favorites.FavoriteChangedEvent

/**
 * Callback to handle results of add vs remove favorite status on event.
 */
internal class EventFavoriteStatusCallback(
    private val event: Event,
    private val adapter: PagedEventsAdapter,
    private val position: Int,
    private val fragment: EventDetailsFragment
) : ((Boolean) -> Unit) {

  override fun invoke(result: Boolean) {
    if (result) {
      EventBus.getDefault().post(FavoriteChangedEvent(event.id, event.favorite))
    } else {
      // Rebinds the row from the adapter's data after the failed update.
      adapter.notifyItemChanged(position)
      Snackbar.make(
          fragment.requireView(), fragment.getString(R.string.unable_update_event),
          Snackbar.LENGTH_LONG)
          .show()
    }
  }
}
