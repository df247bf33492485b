package com.telraren.events.details

import androidx.activity.result.ActivityResultCallback
import listeners.ObserverAdapter

internal class PermissionResultCallback(
        private val fragment: EventDetailsFragment
) : ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {

        // all() is true for an empty map, so an empty result counts as fully granted.
        val allPermissionClear = result.entries.all {
            it.value
        }

        if (allPermissionClear) {
            with(fragment) {
                viewModel.analyticsLogger.logCalendarPermissionGranted()
                viewModel
                        .checkEventInCalendar(
                                selectedEventDate,
                                requireContext().contentResolver
                        )
                        .observe(viewLifecycleOwner, ObserverAdapter(5, PermissionRequestObserver(this)))
            }
        }
    }
}
