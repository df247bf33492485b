/*
 * Adapts a Material date picker's confirm button to a plain Kotlin callback, passing the selection
 * through unchanged, null included.
 */
package app.auth.navigation

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

class DatePickerPositiveClickListener(private val callback: (Long?) -> Unit) :
    MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long?) {
        callback(selection)
    }
}
