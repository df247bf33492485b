/*
 * Forwards the date picker's confirmed selection, typed Any?, unchanged to the handler given at
 * construction.
 */
package app.profile

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

class DatePickerPositiveClickListener(val handler: (Any?) -> Unit) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    override fun onPositiveButtonClick(selection: Any?) {
        handler(selection)
    }
}
