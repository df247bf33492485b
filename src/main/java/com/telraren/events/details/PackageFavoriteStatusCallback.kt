package com.telraren.events.details

/**
 * Callback to handle results of update status on event package in event details.
 */
internal class PackageFavoriteStatusCallback(
    private val fragment: EventDetailsFragment,
    private val position: Int
) : ((Int) -> Unit) {

  /**
   * The result value is ignored. The row is rebound whatever the outcome.
   */
  override fun invoke(result: Int) {
    fragment.adapter.notifyItemChanged(position)
  }
}
