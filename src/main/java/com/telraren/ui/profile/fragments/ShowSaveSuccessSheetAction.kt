package com.telraren.ui.profile.fragments

import com.telraren.R
import com.telraren.ui.alerts.ConfirmationBottomSheetFragment

/**
 * Handles showing the success bottom sheet after saving profile changes.
 *
 * @property fragment The ProfileEditFragment instance
 */
class ShowSaveSuccessSheetAction(
    private val fragment: ProfileEditFragment
) : () -> Unit {

    override fun invoke() {
        val message = fragment.getString(R.string.confirm_profile_save_success)
        val sheet = ConfirmationBottomSheetFragment.newInstance(message)
        // Once the sheet invokes its callback, the edit screen is popped.
        sheet.callback = PopBackStackAction(fragment)
        // The child fragment manager ties the sheet to this fragment's lifecycle.
        sheet.show(fragment.childFragmentManager, "ConfirmationBottomSheet")
    }
}
