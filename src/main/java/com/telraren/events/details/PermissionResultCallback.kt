package com.telraren.events.details

/**
 * Callback for the result of the permission request within events details screen.
 */
internal class PermissionResultCallback(
    private val fragment: EventDetailsFragment
) : ((Boolean) -> Unit) {
  /**
   * Reloads event details whether the permission was granted or not.
   */
  override fun invoke(result: Boolean) {
    fragment.requestEventDetails()
  }
}
