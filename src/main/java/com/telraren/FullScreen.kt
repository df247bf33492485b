package com.telraren

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/** Lays the fragment's activity out behind the system bars when [fullScreen], inside them otherwise. */
fun Fragment.setFullScreen(fullScreen: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(requireActivity().window, !fullScreen)
}
