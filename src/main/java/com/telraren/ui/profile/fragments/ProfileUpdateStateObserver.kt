/*
 * Maps profile-update states to the UI: every outcome but Loading hides the second loader, success
 * runs the caller's onSuccess, and a lost connection offers a retry that resends the same update
 * with the same onSuccess.
 */
package com.telraren.ui.profile.fragments

import android.view.View
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.profile.viewmodels.ProfileViewModel
import com.telraren.ui.profile.viewmodels.ProfileViewModel.ProfileUpdateState
import profile.ProfileUpdate

internal class ProfileUpdateStateObserver(
    private val profileUpdate: ProfileUpdate,
    private val fragment: ProfileEditFragment,
    private val onSuccess: () -> Unit,
) : (ProfileViewModel.ProfileUpdateState) -> Unit {
    override fun invoke(state: ProfileViewModel.ProfileUpdateState) {
        with(fragment) {
            when (state) {
                ProfileUpdateState.Failure -> {
                    binding.secondLoader.visibility = View.GONE
                    showGenericErrorDialog(null)
                }
                // Loading changes nothing, so the loader stays as the caller left it.
                ProfileUpdateState.Loading -> Unit
                ProfileUpdateState.Success -> {
                    binding.secondLoader.visibility = View.GONE
                    onSuccess()
                }
                ProfileUpdateState.NoInternetError -> {
                    binding.secondLoader.visibility = View.GONE
                    // The retry shows the loader again before observing, since it was just hidden.
                    showNoInternetConnection(ProfileUpdateRetryAction(profileUpdate, fragment, onSuccess))
                }
            }
        }
    }
}
