package com.telraren.auth

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/** Writes the birth date picked on the name screen into its day, month and year fields. */
internal class BirthDayPickerCallback(
    private val fragment: FragmentNameAndBirthDateBase,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        val calendar = Calendar.getInstance().also { it.timeInMillis = value }
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        fragment.binding.dayEditText.setText(if (day < 10) "0$day" else day.toString())
        fragment.binding.yearEditText.setText(calendar.get(Calendar.YEAR).toString())
        // Day 1 first, so that a current day of 31 does not roll a short month over.
        val month = GregorianCalendar().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        }
        fragment.binding.monthEditText.text = SimpleDateFormat("MMMM", Locale.getDefault()).format(month.time)
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }
}
