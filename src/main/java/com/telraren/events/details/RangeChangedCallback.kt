package com.telraren.events.details

/**
 * Callback to refresh a range of items in the event details adapter.
 */
internal class RangeChangedCallback(
    private val fragment: EventDetailsFragment
) : ((Int, Int) -> Unit) {

  /**
   * Refreshes only when the start is not negative and the count is positive. A range with no
   * items is ignored.
   */
  override fun invoke(positionStart: Int, itemCount: Int) {
    if (positionStart >= 0 && itemCount > 0) {
      fragment.adapter.notifyItemRangeChanged(positionStart, itemCount)
    }
  }

}
