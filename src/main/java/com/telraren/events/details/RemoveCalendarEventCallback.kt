package com.telraren.events.details

/**
 * Callback for the result of removing the calendar event; reloads the event details.
 */
internal class RemoveCalendarEventCallback(
    val fragment: EventDetailsFragment
) : ((Boolean) -> Unit) {
  /**
   * Reloads event details whether or not the removal succeeded.
   */
  override fun invoke(result: Boolean) {
    fragment.requestEventDetails()
  }
}
