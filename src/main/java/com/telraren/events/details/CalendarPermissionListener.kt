/*
 * Acts on a permission answer for a calendar action. When granted and WRITE_CALENDAR is held, it
 * observes the view model's removeEventFromCalendar call, and CalendarInsertResultListener then
 * reloads the details. When the permission is not held, it launches the request again. When
 * denied, it builds an insert intent from the constructor's date and the current event name.
 */
package com.telraren.events.details

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.telraren.events.model.EventDate

internal class CalendarPermissionListener(
    private val fragment: EventDetailsFragment,
    private val eventDate: EventDate,
) : (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            val hasCalendarPermission =
                ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
            if (hasCalendarPermission) {
                val viewModel = fragment.viewModel
                // The fragment's selectedEventDate is used here, not the eventDate given to the
                // constructor, which only the denied branch reads.
                val eventDate = fragment.selectedEventDate
                val liveData = viewModel.removeEventFromCalendar(eventDate, fragment.requireContext().contentResolver)
                val owner = fragment.viewLifecycleOwner
                val observer = CalendarInsertResultListener(fragment)
                liveData.observe(owner, observer)
            } else {
                val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                fragment.permissionLauncher.launch(permissions)
            }
        } else {
            // Hand the event over to a calendar app instead of writing it directly.
            val viewModel = fragment.viewModel
            val eventName = fragment.viewModel.eventLiveData.value?.name
            val intent = EventDetailsViewModel.buildCalendarInsertIntent(eventDate, eventName)
            // The intent is started only if some activity resolves it, so a device with no
            // calendar app does nothing instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                fragment.startActivity(intent)
            }
        }
    }
}
