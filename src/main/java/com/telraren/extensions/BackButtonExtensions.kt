package com.telraren.extensions

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.telraren.R

/** Shows or hides this screen's back button (the view with id backButton). */
fun Fragment.setBackButtonVisible(visible: Boolean) {
    view?.findViewById<View>(R.id.backButton)?.isVisible = visible
}
