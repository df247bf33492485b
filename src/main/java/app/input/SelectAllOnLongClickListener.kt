package app.input

import android.view.View
import android.widget.EditText

/**
 * A long click selects the whole text of [editText] and consumes the event.
 */
class SelectAllOnLongClickListener(val editText: EditText) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        editText.selectAll()
        return true
    }
}
