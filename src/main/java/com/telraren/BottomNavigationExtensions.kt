package com.telraren

import androidx.fragment.app.Fragment
import com.telraren.ui.activities.MainActivity

/** Shows or hides the bottom navigation of the host MainActivity; any other host is left alone. */
fun Fragment.setBottomNavigationVisible(visible: Boolean) {
    (activity as? MainActivity)?.setBottomNavigationVisible(visible)
}
