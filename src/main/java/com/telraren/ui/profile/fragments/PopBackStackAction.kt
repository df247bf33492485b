/*
 * Closes the edit screen by popping the navigation back stack.
 */
package com.telraren.ui.profile.fragments

import androidx.navigation.fragment.findNavController

class PopBackStackAction(
    private val fragment: ProfileEditFragment
) : () -> Unit {

    override fun invoke() {
        // Cleared first so focus changes during the pop no longer reach the listener.
        fragment.binding.emailEditText.onFocusChangeListener = null
        fragment.findNavController().popBackStack()
    }
}
