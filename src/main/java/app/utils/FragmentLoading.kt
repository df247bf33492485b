package app.utils

import androidx.fragment.app.Fragment
import app.ui2.KeyboardUtils

/** Puts the screen into its loading state: the keyboard goes away while the request runs. */
fun Fragment.setFragmentLoading() = KeyboardUtils.hideKeyboard(requireActivity())
