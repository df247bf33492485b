package app.ui2

import android.view.View

/** Focuses this view and opens the keyboard for it. */
fun View.focus() = KeyboardUtils.showKeyboard(this)
