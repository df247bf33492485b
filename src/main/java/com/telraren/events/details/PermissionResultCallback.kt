/*
 * Serves two result paths. As a Boolean callback it just reloads event details. As a permissions
 * result callback, once every permission is granted, it removes the selected date's event from the
 * calendar and then reloads.
 */
package com.telraren.events.details

import androidx.activity.result.ActivityResultCallback

/**
 * Callback for the result of the permission request within events details screen.
 */
internal class PermissionResultCallback(
    private val fragment: EventDetailsFragment
) : ((Boolean) -> Unit), ActivityResultCallback<Map<String, Boolean>> {
  override fun invoke(result: Boolean) {
    fragment.requestEventDetails()
  }

  override fun onActivityResult(result: Map<String, Boolean>) {

    // An empty map also counts as all granted, since all returns true when there are no entries.
    val allPermissionClear = result.entries.all {
      it.value
    }

    if (allPermissionClear) {
      with(fragment) {
        viewModel.analyticsLogger.logCalendarPermissionGranted()
        viewModel
            .removeEventFromCalendar(
                selectedEventDate,
                requireContext().contentResolver
            )
            .observe(viewLifecycleOwner) { requestEventDetails() }
      }
    }
  }
}
