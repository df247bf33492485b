/*
 * Turns a picked date in epoch milliseconds into the fragment's day, year and month-name labels,
 * then asks the fragment to re-run its validation.
 */
package com.telraren.ui.profile.fragments

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

internal class BirthDayPickerCallback(
    private val fragment: ProfileEditFragment,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        // Fields are read in the device's default time zone, so the shown day follows local time.
        val calendar = Calendar.getInstance().also { it.timeInMillis = value }
        val selectedMonth = calendar.get(Calendar.MONTH)
        val selectedYear = calendar.get(Calendar.YEAR)
        val selectedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        with(fragment) {
            // Pads single-digit days: 7 becomes "07", while 15 stays "15".
            binding.emailLabel.text = if (selectedDayOfMonth < 10) "0$selectedDayOfMonth" else selectedDayOfMonth.toString()
            binding.footerLink.text = "$selectedYear"
            // Full localized month name of the selected month
            val monthCalendar = GregorianCalendar()
            // The day is set to 1 before the month so that, when today is the 31st, choosing
            // February cannot roll the date forward into March.
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1)
            monthCalendar.set(Calendar.MONTH, selectedMonth)
            binding.errorText.text = SimpleDateFormat("MMMM", Locale.getDefault()).format(
                monthCalendar.time,
            ).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            refreshValidationState()
        }
    }
}
