/*
 * After the profile sync, builds a profile update from the uploaded photo keys and submits it,
 * reloading the fragment's data on success.
 */
package com.telraren.ui.profile.fragments

import com.telraren.db.entity.User
import com.telraren.events.model.PhotoKey
import com.telraren.ui.common.ViewState
import app.exchange.ProfilePhotoKeys
import profile.ProfileUpdate

internal class ProfilePhotoUploadedCallback(
    private val state: ViewState,
    private val fragment: ProfileEditFragment,
) : (User) -> Unit {
    override fun invoke(user: User) {
        // Assumes a LoadingSuccessful state, as PhotoUploadStateObserver passes, whose data is
        // ProfilePhotoKeys; otherwise the cast throws ClassCastException.
        val photoKeys = (state as ViewState.LoadingSuccessful).data as ProfilePhotoKeys
        val profileUpdate = ProfileUpdate(
            photoKey = PhotoKey(
                photoKeys.largePhotoKey,
                photoKeys.mediumPhotoKey,
                photoKeys.smallPhotoKey,
            ),
        )
        fragment.observeProfileUpdate(
            profileUpdate = profileUpdate,
            onSuccess = PhotoUploadSyncAction(fragment),
        )
    }
}
