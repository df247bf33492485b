package keyboard

import android.view.View
import androidx.fragment.app.Fragment
import app.ui2.KeyboardUtils

/** Hides the soft keyboard from this view's window. */
fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(this)

/** Focuses this view and opens the soft keyboard for it. */
fun View.showKeyboard() = KeyboardUtils.showKeyboard(this)

/** Hides the soft keyboard of the fragment's activity; a detached fragment does nothing. */
fun Fragment.hideKeyboard() {
    activity?.let { KeyboardUtils.hideKeyboard(it) }
}
