package com.telraren

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/** Dark status bar icons over a light background when [light], light icons otherwise. */
fun Fragment.setLightStatusBar(light: Boolean) {
    val window = requireActivity().window
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
}
