/*
 * Handles two kinds of click on the profile edit screen: listener type 0 pops the navigation back
 * stack, and any other type opens a Material date picker for the birthday. The picker's start date
 * comes from three texts on the fragment's binding: a month name in errorText, a day in emailLabel
 * and a year in footerLink. When the month text is "-", the picker starts at the current UTC date
 * instead. A confirmed selection goes, as milliseconds, to a BirthDayPickerCallback built on the
 * same fragment.
 */
package com.telraren.ui.profile.fragments

import app.profile.DatePickerPositiveClickListener
import android.view.View
import androidx.navigation.fragment.findNavController
import com.telraren.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ProfileEditClickListener(private val fragment: ProfileEditFragment, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // Only 0 navigates back; every other value, negative ones included, opens the picker.
        when (type) {
            0 -> {
                fragment.findNavController()
                    .popBackStack()
            }
            else -> {
                // "-" means no birthday is set yet, so the picker opens at today's date
                val date = if (fragment.binding.errorText.text == "-") {
                    Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                } else {
                    val month = fragment.binding.errorText.text.toString()
                    // The "MMMM" pattern in the default locale expects a full month name such as
                    // "March". Only the month of the parsed date is read below.
                    val monthName = SimpleDateFormat(
                        "MMMM",
                        Locale.getDefault()
                    ).parse(month)

                    val cal = Calendar.getInstance()
                    if (monthName != null) {
                        cal.time = monthName
                    }

                    val monthNumber = cal.get(Calendar.MONTH)
                    // Day and year must be plain integer text, or toInt throws a
                    // NumberFormatException.
                    val day = fragment.binding.emailLabel.text.toString().toInt()
                    val year = fragment.binding.footerLink.text.toString().toInt()

                    // With "March", "5" and "1990", this gives a UTC calendar on 5 March 1990 that
                    // keeps the current time of day, because only month, day and year are set.
                    Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                        .apply {
                            set(Calendar.MONTH, monthNumber)
                            set(Calendar.DAY_OF_MONTH, day)
                            set(Calendar.YEAR, year)
                        }

                }
                // DateValidatorPointBackward.now() allows only dates up to now, and the computed
                // date is both the opening month and the preselected day.
                val datePicker = MaterialDatePicker.Builder
                    .datePicker()
                    .setTheme(R.style.MaterialCalendarTheme)
                    .setTitleText(R.string.birthday_text)
                    .setCalendarConstraints(
                        CalendarConstraints.Builder()
                            .setValidator(DateValidatorPointBackward.now())
                            .setOpenAt(date.timeInMillis)
                            .build()
                    )
                    .setSelection(date.timeInMillis)
                    .build()
                // The picker's selection arrives as a Long in UTC milliseconds, which is why it is
                // cast before being passed to the callback.
                datePicker.addOnPositiveButtonClickListener(DatePickerPositiveClickListener { BirthDayPickerCallback(fragment)(it as Long) })
                datePicker.show(fragment.childFragmentManager, null)
            }
        }
    }
}
