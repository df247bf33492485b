/*
 * Retries a profile update after a connection error, showing the second loader again because the
 * state observer hides it on every outcome but Loading.
 */
package com.telraren.ui.profile.fragments

import android.view.View
import profile.ProfileUpdate

internal class ProfileUpdateRetryAction(
    private val profileUpdate: ProfileUpdate,
    private val fragment: ProfileEditFragment,
    private val onSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            binding.secondLoader.visibility = View.VISIBLE
            observeProfileUpdate(profileUpdate, onSuccess)
        }
    }
}
