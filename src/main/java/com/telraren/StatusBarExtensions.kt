package com.telraren

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/** Shows or hides the system status bar over [fragment]'s activity. */
fun setStatusBarVisible(fragment: Fragment, visible: Boolean) {
    val window = fragment.requireActivity().window
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    if (visible) controller.show(WindowInsetsCompat.Type.statusBars()) else controller.hide(WindowInsetsCompat.Type.statusBars())
}
